package app.auth;

import com.google.android.gms.common.api.GoogleApi;

/** The clients one load made: on Play services' module and on the app's own (either may be null). */
final class LoadedClients<O extends AuthOptionsBase> {
    final GoogleApi<O> moduleClient;
    final GoogleApi<O> localClient;
    final VersionInfo versions;

    LoadedClients(GoogleApi<O> moduleClient, GoogleApi<O> localClient, VersionInfo versions) {
        this.moduleClient = moduleClient;
        this.localClient = localClient;
        this.versions = versions;
    }
}
