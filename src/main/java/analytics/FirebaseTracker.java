/*
 * Turns app analytics events into Firebase Analytics events. Each entry point first runs the app
 * event type through mapEventName, and an empty result drops the event. For events with
 * parameters, the JSON is converted to a Map and buildEventBundle picks a per-event builder. That
 * builder copies, parses and URL-decodes fields into a Bundle, taking currency from app settings
 * where the event supplies none. init must run before any track call, because logging goes through
 * the FirebaseAnalytics handle it stores.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garnotra.ec.application.Cafe24SharedManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.helper.AppHelper;
import app.settings.AppSettings;

public final class FirebaseTracker implements AnalyticsSink {
    private static FirebaseTracker instance;
    private static final String LOG_TAG = "b";
    /**
     * Set by init and null until then, so a track call before init fails at logEvent with a
     * NullPointerException.
     */
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Fields are copied only when present, apart from the settings currency and an always-empty
     * item_category. With product_price "12000" the value is 12000.0, and a non-numeric price
     * throws NumberFormatException, which buildEventBundle turns into an empty bundle. The name is
     * URL-decoded, so "blue+shirt%21" becomes "blue shirt!".
     */
    private Bundle buildAddToCartBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        bundle.putString("currency", AppSettings.getInstance(Cafe24SharedManager.getInstance()).getCurrency());
        if (map.get("product_price") != null) {
            bundle.putDouble("value", Double.valueOf(String.valueOf(map.get("product_price"))));
        }
        bundle.putString("item_category", "");
        if (map.get("product_name") != null) {
            try {
                bundle.putString("item_name", URLDecoder.decode(String.valueOf(map.get("product_name")), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                bundle.putString("item_name", String.valueOf(map.get("product_name")));
            }
        }
        if (map.get("quantity") != null) {
            // Quantity goes through its string form like the price, so "2" and 2 both give 2.
            bundle.putLong(FirebaseAnalytics.Param.QUANTITY, Long.valueOf(String.valueOf(map.get("quantity"))).longValue());
        }
        if (map.get("product_no") != null) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(map.get("product_no")));
        }
        return bundle;
    }

    /**
     * Same fields as add_to_cart without quantity. The name is cast to String rather than
     * converted, so a non-string name throws ClassCastException and buildEventBundle returns an
     * empty bundle instead.
     */
    private Bundle buildWishlistBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        bundle.putString("currency", AppSettings.getInstance(Cafe24SharedManager.getInstance()).getCurrency());
        bundle.putString("item_category", "");
        if (map.get("product_price") != null) {
            bundle.putDouble("value", Double.valueOf(String.valueOf(map.get("product_price"))));
        }
        if (map.get("product_name") != null) {
            try {
                bundle.putString("item_name", URLDecoder.decode((String) map.get("product_name"), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                bundle.putString("item_name", (String) map.get("product_name"));
            }
        }
        if (map.get("product_no") != null) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(map.get("product_no")));
        }
        return bundle;
    }

    /**
     * A currency in the event wins, and the app setting is only the fallback; value is parsed from
     * its string form, so "3500" gives 3500.0.
     */
    private Bundle buildCheckoutBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        String currency = AppSettings.getInstance(Cafe24SharedManager.getInstance()).getCurrency();
        if (map.get("value") != null) {
            bundle.putDouble("value", Double.valueOf(String.valueOf(map.get("value"))));
        }
        if (map.get("currency") != null) {
            bundle.putString("currency", String.valueOf(map.get("currency")));
        } else {
            bundle.putString("currency", currency);
        }
        return bundle;
    }

    /**
     * Lazily creates the shared FirebaseTracker on the first call and returns the same one
     * afterwards; init still has to be called on it.
     */
    public static FirebaseTracker getInstance() {
        if (instance == null) {
            synchronized (FirebaseTracker.class) {
                instance = new FirebaseTracker();
            }
        }
        return instance;
    }

    /**
     * The provider becomes the method; a missing provider is written as the string "null" by
     * String.valueOf.
     */
    private Bundle buildLoginBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.METHOD, String.valueOf(map.get("provider")));
        return bundle;
    }

    /**
     * Used for both purchase and refund; currency always comes from app settings, while order_id
     * and total_price are copied only when present.
     */
    private Bundle buildPurchaseBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        bundle.putString("currency", AppSettings.getInstance(Cafe24SharedManager.getInstance()).getCurrency());
        if (map.get("order_id") != null) {
            bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, String.valueOf(map.get("order_id")));
        }
        if (map.get("total_price") != null) {
            bundle.putDouble("value", Double.valueOf(String.valueOf(map.get("total_price"))));
        }
        return bundle;
    }

    /**
     * A missing keyword gives the search term "null", which is what a deep-link search with no
     * keyword query parameter produces.
     */
    private Bundle buildSearchBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, String.valueOf(map.get("keyword")));
        return bundle;
    }

    /**
     * Chooses a builder by Firebase event name, ignoring case, and names with no builder get an
     * empty bundle. Any exception inside a builder is swallowed and this fresh empty bundle is
     * returned, so the event is still logged but without parameters. Examples are a null map when
     * raw_data is missing or an unparsable price.
     */
    private Bundle buildEventBundle(String eventName, Map<String, Object> map) {
        Bundle bundle = new Bundle();
        try {
            if (eventName.equalsIgnoreCase("purchase") || eventName.equalsIgnoreCase("refund")) {
                return buildPurchaseBundle(map);
            }
            if (eventName.equalsIgnoreCase("add_to_cart")) {
                return buildAddToCartBundle(map);
            }
            if (eventName.equalsIgnoreCase("add_to_wishlist")) {
                return buildWishlistBundle(map);
            }
            if (eventName.equalsIgnoreCase("view_item")) {
                return buildViewItemBundle(map);
            }
            if (eventName.equalsIgnoreCase("sign_up")) {
                return buildSignUpBundle(map);
            }
            if (eventName.equalsIgnoreCase("login")) {
                return buildLoginBundle(map);
            }
            if (eventName.equalsIgnoreCase("search")) {
                return buildSearchBundle(map);
            }
            if (eventName.equalsIgnoreCase("share")) {
                return buildShareBundle(map);
            }
            if (eventName.equalsIgnoreCase("view_item_list")) {
                return buildViewItemListBundle(map);
            }
            if (eventName.equalsIgnoreCase("begin_checkout")) {
                return buildCheckoutBundle(map);
            }
            return bundle;
        } catch (Exception unused) {
            return bundle;
        }
    }

    /**
     * Returns null when product_no is the string "null", which makes both callers skip logging; a
     * share with no product_no key throws here and ends up as an empty bundle.
     */
    private Bundle buildShareBundle(Map<String, Object> map) {
        if (map.get("product_no").equals("null")) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.METHOD, String.valueOf(map.get("method")));
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(map.get("product_no")));
        return bundle;
    }

    /**
     * The method is taken from the "plusapp" key and is written as "null" when that key is absent.
     */
    private Bundle buildSignUpBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.METHOD, String.valueOf(map.get("plusapp")));
        return bundle;
    }

    /**
     * Only the list name is sent, URL-decoded into item_category; a non-string name throws and
     * yields an empty bundle upstream.
     */
    private Bundle buildViewItemListBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        if (map.get("item_list_name") != null) {
            try {
                bundle.putString("item_category", URLDecoder.decode((String) map.get("item_list_name"), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                bundle.putString("item_category", (String) map.get("item_list_name"));
            }
        }
        return bundle;
    }

    /**
     * Name and category come from a nested map under the items key and are URL-decoded, while
     * currency and value come from the top level. Unlike the other product builders, there is no
     * currency fallback from app settings.
     */
    private Bundle buildViewItemBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        Map items = (Map) map.get(FirebaseAnalytics.Param.ITEMS);
        if (items != null) {
            if (items.get("item_name") != null) {
                try {
                    bundle.putString("item_name", URLDecoder.decode((String) items.get("item_name"), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    bundle.putString("item_name", (String) items.get("item_name"));
                }
            }
            if (items.get("item_category") != null) {
                try {
                    bundle.putString("item_category", URLDecoder.decode((String) items.get("item_category"), "utf-8"));
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                    bundle.putString("item_category", (String) items.get("item_category"));
                }
            }
        }
        if (map.get("currency") != null) {
            bundle.putString("currency", String.valueOf(map.get("currency")));
        }
        if (map.get("value") != null) {
            bundle.putDouble("value", Double.valueOf(String.valueOf(map.get("value"))));
        }
        return bundle;
    }

    /* Maps an app event type to its Firebase event name; unknown types give "". */
    public String mapEventName(String event) {
        // Matching ignores case, so "Basket" gives "add_to_cart" and "JOIN" gives "sign_up". Every
        // non-empty result is a lower-case name that buildEventBundle has a builder for. A null
        // event throws NullPointerException.
        if (event.equalsIgnoreCase("purchase")) {
            return "purchase";
        }
        if (event.equalsIgnoreCase("basket")) {
            return "add_to_cart";
        }
        if (event.equalsIgnoreCase("join")) {
            return "sign_up";
        }
        if (event.equalsIgnoreCase("search")) {
            return "search";
        }
        if (event.equalsIgnoreCase("wish")) {
            return "add_to_wishlist";
        }
        if (event.equalsIgnoreCase("login")) {
            return "login";
        }
        if (event.equalsIgnoreCase("share")) {
            return "share";
        }
        if (event.equalsIgnoreCase("view_item")) {
            return "view_item";
        }
        if (event.equalsIgnoreCase("view_item_list")) {
            return "view_item_list";
        }
        if (event.equalsIgnoreCase("begin_checkout")) {
            return "begin_checkout";
        }
        return "";
    }

    /**
     * Lifecycle notices are ignored by this sink.
     */
    @Override // analytics.AnalyticsSink
    public void onLifecycleEvent(String event, Context context) {
    }

    /**
     * Logs the mapped name with no parameters; unmapped types are dropped before reaching
     * Firebase.
     */
    @Override // analytics.AnalyticsSink
    public void trackEvent(String event) {
        event = mapEventName(event);

        if (AppHelper.getInstance().isNullOrEmpty(event)) {
            return;
        }
        this.firebaseAnalytics.logEvent(event, null);
    }

    /**
     * On an exception it logs and returns false, leaving the handle unset so later track calls
     * cannot log.
     */
    @Override // analytics.AnalyticsSink
    public boolean init(Context context) {
        try {
            this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            return true;
        } catch (Exception e) {
            Log.d(LOG_TAG, e.getMessage());
            return false;
        }
    }

    @Override // analytics.AnalyticsSink
    public void trackJsonEvent(String json) throws JSONException {
        if (AppHelper.getInstance().isNullOrEmpty(json)) {
            return;
        }
        // Expects an envelope such as
        // {"type":"basket","raw_data":{"product_price":"12000","quantity":"2"}}, which yields
        // add_to_cart with value 12000.0 and quantity 2. Malformed JSON throws JSONException to
        // the caller.
        Map data = AppHelper.toMap(new JSONObject(json));
        String type = (String) data.get("type");
        Map map = (Map) data.get("raw_data");
        String eventName = mapEventName(type);

        if (AppHelper.getInstance().isNullOrEmpty(eventName)) {
            return;
        }
        Bundle bundle = buildEventBundle(eventName, map);
        // Only buildShareBundle can return null here.
        if (bundle != null) {
            this.firebaseAnalytics.logEvent(eventName, bundle);
        }
    }

    @Override // analytics.AnalyticsSink
    public void trackEventWithJson(String event, String json) throws JSONException {
        event = mapEventName(event);

        if (AppHelper.getInstance().isNullOrEmpty(event)) {
            return;
        }
        // Unlike trackJsonEvent, the JSON here is the parameter map itself, so DeepLinkTracker's
        // ("search", {"keyword":"shoes"}) logs search with the search term "shoes".
        Bundle bundle = buildEventBundle(event, AppHelper.toMap(new JSONObject(json)));
        if (bundle != null) {
            this.firebaseAnalytics.logEvent(event, bundle);
        }
    }
}
