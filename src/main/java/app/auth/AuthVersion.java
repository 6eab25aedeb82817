/*
 * Reports the firebase-auth library version from LibraryVersions and substitutes "-1" when the
 * value is null, empty or "UNKNOWN", so callers always get a non-empty string.
 */
package app.auth;

import android.text.TextUtils;

import common.LibraryVersions;

public final class AuthVersion {
    private static String lookupVersion(String libraryName) {
        String version = LibraryVersions.getInstance().getVersion(libraryName);
        if (TextUtils.isEmpty(version) || version.equals("UNKNOWN")) {
            version = "-1";
        }
        return version;
    }

    static String getVersion() {
        return lookupVersion("firebase-auth");
    }
}
