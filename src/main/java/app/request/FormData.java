package app.request;

import java.util.HashMap;

/**
 * Form fields that ShopApi posts to the shop server.
 */
public final class FormData {

    public static class FormFields extends HashMap<String, String> {
    }

    /** The push flags of a device (push_flag, push_auto_flag, ..., shop_no, member_id). */
    public static class PushSettings extends HashMap<String, String> {
    }
}
