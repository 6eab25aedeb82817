package app.auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a_2;

import common.ClientConfig;
import connection.ConnectionFailureListener;
import connection.ConnectionListener;

final class AuthClientBuilder extends a_2.a_3 {
    @Override
    public final a_2.f_2 d(Context context, Looper looper, ClientConfig clientSettings, Object apiOptions, ConnectionListener clientCallbacks, ConnectionFailureListener listener) {
        // This cast throws ClassCastException if apiOptions is not an AuthOptions. The listeners
        // are handed to the client as they were received.
        AuthOptions options = (AuthOptions) apiOptions;
        return new AuthServiceClient(context, looper, clientSettings, options, clientCallbacks, listener);
    }
}
