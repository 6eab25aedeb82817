package app.auth;

import android.content.Context;

import com.google.android.gms.common.api.a_2;

public final class FirebaseAuthApi {
    private static final a_2.g_2<AuthServiceApi> CLIENT_KEY = new a_2.g_2<>();
    private static final a_2.a_3<AuthServiceApi, AuthOptions> CLIENT_BUILDER = new AuthClientBuilder();
    /**
     * API ties together the name, CLIENT_BUILDER and CLIENT_KEY.
     */
    public static final a_2<AuthOptions> API = new a_2<>("InternalFirebaseAuth.FIREBASE_AUTH_API", CLIENT_BUILDER, CLIENT_KEY);

    public static AuthApiClient createAuth(Context context, AuthOptions options) {
        // Each call returns a new client.
        return new AuthApiClient(context, options);
    }
}
