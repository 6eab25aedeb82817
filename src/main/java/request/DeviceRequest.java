package request;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import app.settings.AppSettings;
import component.AppComponent;

/**
 * Registers this device's push token for the current shop once (IntroPresenterImpl sends it while
 * AppSettings' SQLCipher migration marker is unset, and sending sets the marker).
 */
public class DeviceRequest {
    private final AppSettings settings;
    private String token;
    private String shopNumber;

    public DeviceRequest(Context context) {
        settings = AppComponent.getSettings(context);
    }

    public DeviceRequest build() {
        token = FirebaseInstanceId.getInstance().getToken();
        shopNumber = settings.getShopNumber();
        return this;
    }

    public void send() {
        settings.sendTokenRequest(token, shopNumber);
        settings.setSqlcipherMigrated();
    }
}
