package app.token;

import android.content.Context;

import app.helper.AESCipher;
import app.request.PushTokenRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the push token requests of this shop until flush() drops them (on a change of shop), and
 * encrypts values for them.
 */
public class TokenManager {
    private final List<PushTokenRequest> pending = new ArrayList<>();

    public TokenManager(Context context) {
    }

    public String encrypt(String value, String appVersion) {
        return AESCipher.getInstance().encrypt(value);
    }

    public void send(PushTokenRequest request) {
        pending.add(request);
    }

    public void flush() {
        pending.clear();
    }
}
