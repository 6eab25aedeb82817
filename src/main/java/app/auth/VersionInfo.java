package app.auth;

import java.util.Map;

/** The auth module versions a client load found: Play services' (or 1), the app's own, per-feature. */
final class VersionInfo {
    final int moduleVersion;
    final int localVersion;
    final Map<String, Integer> featureVersions;

    VersionInfo(int moduleVersion, int localVersion, Map<String, Integer> featureVersions) {
        this.moduleVersion = moduleVersion;
        this.localVersion = localVersion;
        this.featureVersions = featureVersions;
    }
}
