/*
 * Binds to the Play services auth service through an explicit intent and runs the binding
 * callbacks inline on the thread that delivers them. Once bound, it reads the service's feature
 * list in one raw binder transaction, wraps the binder in AuthServiceProxy, reports success to the
 * progress callbacks, and then posts onConnected to the handler's looper. The other client methods
 * return fixed answers: no sign-in, no account, no scopes and no required features.
 */
package app.auth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

/**
 * The client the Google API manager connects: binds to the sign-in service of Play services and
 * wraps its binder in AuthServiceProxy. On connecting it asks the service which features it has
 * (transaction LAST_CALL_TRANSACTION, answered with a Feature array); the manager fails a call that
 * needs another one with UnsupportedApiCallException.
 */
final class AuthServiceClient implements AuthServiceApi, ServiceConnection {
    static final String ACTION = "com.google.firebase.auth.api.gms.service.START";
    private final Context context;
    private final Handler handler;
    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener failureListener;
    private BaseGmsClient.ConnectionProgressReportCallbacks progress;
    /**
     * volatile because the binding callbacks and the manager's thread both read and write it. A
     * null value means not connected.
     */
    private volatile AuthService service;
    private volatile boolean connecting;
    /**
     * Empty until a connection reads the service's list, and set back to empty if that read fails.
     */
    private volatile Feature[] features = new Feature[0];

    AuthServiceClient(Context context, Looper looper, ClientSettings settings, AuthOptions options,
                      ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener failureListener) {
        this.context = context;
        // onConnected is posted to this looper's thread, not run inside onServiceConnected.
        this.handler = new Handler(looper);
        this.connectionCallbacks = connectionCallbacks;
        this.failureListener = failureListener;
    }

    @Override
    public AuthService getService() {
        return service;
    }

    @Override
    public void connect(BaseGmsClient.ConnectionProgressReportCallbacks progress) {
        this.progress = progress;
        connecting = true;
        Intent intent = new Intent(ACTION).setPackage(GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_PACKAGE);
        // Runnable::run makes the connection callbacks run directly on the thread that delivers
        // them.
        if (!context.bindService(intent, Context.BIND_AUTO_CREATE, Runnable::run, this)) {
            // bindService returned false, so there is nothing to bind to. SERVICE_MISSING goes to
            // both the progress and failure listeners, and the client stays disconnected.
            connecting = false;
            ConnectionResult missing = new ConnectionResult(ConnectionResult.SERVICE_MISSING);
            progress.onReportServiceBinding(missing);
            failureListener.onConnectionFailed(missing);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Sends an empty parcel. Both parcels are returned to the pool in finally, whether or
            // not the call succeeds.
            binder.transact(IBinder.LAST_CALL_TRANSACTION, data, reply, 0);
            features = reply.createTypedArray(Feature.CREATOR);
        } catch (RemoteException e) {
            // A failed transaction still leaves the service usable, but with no features
            // advertised.
            features = new Feature[0];
        } finally {
            data.recycle();
            reply.recycle();
        }
        // service is set before the progress report and the posted onConnected, so isConnected
        // already returns true when they run.
        service = new AuthServiceProxy(binder);
        connecting = false;
        progress.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
        handler.post(() -> connectionCallbacks.onConnected(null));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // When the system drops the service, the service is cleared and suspension is reported.
        // The binding itself remains, so Android may call onServiceConnected again later.
        service = null;
        connectionCallbacks.onConnectionSuspended(GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED);
    }

    @Override
    public void disconnect() {
        // Unbinds only when a binding is live or pending, because unbindService on a connection
        // that isn't bound throws IllegalArgumentException.
        if (service != null || connecting) {
            context.unbindService(this);
        }
        service = null;
        connecting = false;
    }

    @Override
    public void disconnect(String reason) {
        // The reason is not kept, and getLastDisconnectMessage always returns null.
        disconnect();
    }

    @Override
    public boolean isConnected() {
        return service != null;
    }

    @Override
    public boolean isConnecting() {
        return connecting;
    }

    @Override
    public Feature[] getAvailableFeatures() {
        return features;
    }

    @Override
    public Feature[] getRequiredFeatures() {
        // No features are demanded at connect time; each call states the features it needs.
        return new Feature[0];
    }

    @Override
    public int getMinApkVersion() {
        return GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
    }

    @Override
    public String getEndpointPackageName() {
        return GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_PACKAGE;
    }

    @Override
    public Set<Scope> getScopesForConnectionlessNonSignIn() {
        return Collections.emptySet();
    }

    @Override
    public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
    }

    @Override
    public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
        // Sign-out completes immediately, since this client holds no sign-in.
        callbacks.onSignOutComplete();
    }

    @Override
    public Intent getSignInIntent() {
        return null;
    }

    @Override
    public IBinder getServiceBrokerBinder() {
        return null;
    }

    @Override
    public String getLastDisconnectMessage() {
        return null;
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }

    @Override
    public boolean providesSignIn() {
        return false;
    }

    @Override
    public boolean requiresAccount() {
        return false;
    }

    @Override
    public boolean requiresGooglePlayServices() {
        return false;
    }

    @Override
    public boolean requiresSignIn() {
        return false;
    }
}
