/*
 * Builds the auth clients once, on the background executor that AuthApiClient starts. The result
 * can hold up to two GoogleApi clients: one with useFallback set, built when the local version is
 * non-zero, and one without it, built when the module source is non-zero. Module versions are
 * looked up once per process and cached in DynamiteVersions' static fields, so later loaders reuse
 * them. Both values also go into the returned VersionInfo.
 */
package app.auth;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.firebase.FirebaseExceptionMapper;

import java.util.Collections;
import java.util.concurrent.Callable;

final class ClientLoader implements Callable {
    private final AuthOptions options;
    private final Context context;

    public ClientLoader(AuthOptions options, Context context) {
        this.options = options;
        this.context = context;
    }

    @NonNull
    private final GoogleApi<AuthOptions> createClient(boolean useFallback, Context context) {
        // The shared options are cloned so that setting useFallback on one client does not change
        // the other or the caller's copy.
        AuthOptions options = (AuthOptions) this.options.clone();
        options.useFallback = useFallback;
        return new AuthApi<>(context, FirebaseAuthApi.API, options, new FirebaseExceptionMapper());
    }

    @Override
    public final Object call() {
        GoogleApi<AuthOptions> localClient = null;
        // The lookup runs only while either cached value is still -1. After the first run both are
        // set, and the lookup is skipped.
        if (DynamiteVersions.localVersion == -1 || DynamiteVersions.moduleSource == -1) {
            DynamiteVersions.localVersion = DynamiteModule.getLocalVersion(this.context, "com.google.firebase.auth");
            int moduleSource = 1;
            // A local version of 0 sets the module source to 1 without an availability check.
            // Otherwise, SUCCESS or SERVICE_VERSION_UPDATE_REQUIRED fetches the remote version,
            // and any other result gives 0.
            if (DynamiteVersions.localVersion == 0) {
                moduleSource = 1;
            } else {
                int availability = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(this.context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
                if (availability == ConnectionResult.SUCCESS || availability == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                    moduleSource = DynamiteModule.getRemoteVersion(this.context, "com.google.android.gms.firebase_auth");
                } else {
                    moduleSource = 0;
                }
            }
            DynamiteVersions.moduleSource = moduleSource;
        }
        // For example, local version 0 gives module source 1, so only moduleClient is built and
        // localClient stays null. Either client may be null in the result.
        if (0 != DynamiteVersions.localVersion) {
            localClient = this.createClient(true, this.context);
        }
        GoogleApi<AuthOptions> moduleClient = null;
        if (0 != DynamiteVersions.moduleSource) {
            moduleClient = this.createClient(false, this.context);
        }
        VersionInfo providerVersions = new VersionInfo(DynamiteVersions.moduleSource, DynamiteVersions.localVersion, Collections.emptyMap());
        return new LoadedClients<>(moduleClient, localClient, providerVersions);

    }
}
