/*
 * Checks arguments and returns them unchanged, so a call can sit inside an assignment. Null fails
 * with NullPointerException, and null or empty strings fail with IllegalArgumentException.
 * checkNotNull and checkNotEmpty just delegate.
 */
package checks;

import android.text.TextUtils;

/** Argument checks; checkNotNull / checkNotEmpty are the names older callers use. */
public final class Checks {
    public static <T> T requireNonNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static String requireNonEmpty(String value) {
        return requireText(value, "Given String is empty or null");
    }

    public static String requireText(String value, String message) {
        // TextUtils.isEmpty is true for null and zero length, so a string of only spaces passes.
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    public static <T> T checkNotNull(T value, String message) {
        return requireNonNull(value, message);
    }

    public static String checkNotEmpty(String value, String message) {
        return requireText(value, message);
    }
}
