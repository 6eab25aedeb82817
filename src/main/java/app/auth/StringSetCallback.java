package app.auth;

import authapi.ResendToken;
import authapi.VerificationCallbacks;

final class StringSetCallback implements VerificationCallbackAction {
    private final String key;

    StringSetCallback(CallbackDispatcher request, String str) {
        this.key = str;
    }

    @Override
    public final void apply(VerificationCallbacks client, Object... args) {
        // Each call sends the stored key and a ResendToken from create(). args is not read.
        client.onCodeSent(key, ResendToken.create());
    }
}
