/*
 * Builds the connected client for this API: the untyped options are cast to AuthOptions and
 * passed, with context, looper, settings and both connection listeners, into a new
 * AuthServiceClient.
 */
package app.auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

final class AuthClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object apiOptions, ConnectionCallbacks clientCallbacks, OnConnectionFailedListener listener) {
        // Options of any other type throw ClassCastException here.
        AuthOptions options = (AuthOptions) apiOptions;
        return new AuthServiceClient(context, looper, clientSettings, options, clientCallbacks, listener);
    }
}
