package app.auth;

/**
 * Static cache of the module versions looked up by {@link ClientLoader}; -1 means not looked up yet.
 */
public final class DynamiteVersions {
    /**
     * DynamiteModule.getLocalVersion(context, "com.google.firebase.auth") return value
     */
    static int localVersion = -1;
    /**
     * 1 when there is no local version, otherwise DynamiteModule.getRemoteVersion(context, "com.google.android.gms.firebase_auth"),
     * or 0 when the availability check returns neither 0 nor 2
     */
    static int moduleSource = -1;
}
