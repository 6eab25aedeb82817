package app.request;

/**
 * A device's push token with the app version and shop it registers for.
 */
public class PushTokenRequest {
    final String token;
    final String appVersion;
    final String shopNumber;

    public PushTokenRequest(String token, String appVersion, String shopNumber) {
        this.token = token;
        this.appVersion = appVersion;
        this.shopNumber = shopNumber;
    }
}
