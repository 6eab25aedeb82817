package app.auth;

import authapi.ResendToken;
import authapi.VerificationCallbacks;

final class CodeSentAction implements VerificationCallbackAction {
    private final String verificationId;

    CodeSentAction(CallbackDispatcher dispatcher, String verificationId) {
        this.verificationId = verificationId;
    }

    @Override
    public final void apply(VerificationCallbacks client, Object... args) {
        // Each call sends the stored verification id and a ResendToken from create(). args is not read.
        client.onCodeSent(verificationId, ResendToken.create());
    }
}
