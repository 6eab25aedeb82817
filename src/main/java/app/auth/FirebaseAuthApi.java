/*
 * Defines the Play services Api descriptor for auth: a client key and AuthClientBuilder are
 * bundled into the public API constant, and createAuth wraps a context and AuthOptions in an
 * AuthApiClient.
 */
package app.auth;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public final class FirebaseAuthApi {
    private static final Api.ClientKey<AuthServiceApi> CLIENT_KEY = new Api.ClientKey<>();
    private static final Api.AbstractClientBuilder<AuthServiceApi, AuthOptions> CLIENT_BUILDER = new AuthClientBuilder();
    public static final Api<AuthOptions> API = new Api<>("InternalFirebaseAuth.FIREBASE_AUTH_API", CLIENT_BUILDER, CLIENT_KEY);

    public static AuthApiClient createAuth(Context context, AuthOptions options) {
        return new AuthApiClient(context, options);
    }
}
