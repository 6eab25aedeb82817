package app.auth;

import com.google.android.gms.common.api.Api;

/**
 * Options of one auth client. useFallback marks the client on the app's own copy of the auth
 * module, which needs no feature check.
 */
public abstract class AuthOptionsBase implements Api.ApiOptions, Cloneable {
    boolean enabled;
    boolean useFallback;

    public abstract AuthOptionsBase copy();
}
