/*
 * Receives the service's callbacks for one operation and routes each one. Token and account
 * callbacks store the response on the operation before calling execute, and status callbacks end
 * the operation through setFailure. Code-sent reaches the listener only when it is
 * VerificationCallbacks. Every other callback calls execute with the operation's stored fields
 * unchanged and drops what the service sent.
 */
package app.auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.UserInfoResponse;
import com.google.android.gms.internal.firebase_auth.RecaptchaConfigResponse;
import com.google.android.gms.internal.firebase_auth.UserDataResponse;
import com.google.android.gms.internal.firebase_auth.AccountInfo;
import com.google.android.gms.internal.firebase_auth.TokenResponse;
import com.google.android.gms.internal.firebase_auth.ProfileResponse;

import authapi.PhoneCredential;
import authapi.VerificationCallbacks;

/**
 * The callback binder of an operation: keeps what the service sends, then lets the operation
 * finish (execute), or fails it with the status the service sent.
 */
final class CallbackDispatcher extends AuthCallbacksStub {
    private final AuthOperationBase<?, ?> operation;

    CallbackDispatcher(AuthOperationBase<?, ?> operation) {
        this.operation = operation;
    }

    @Override
    public void onSignInResult(TokenResponse response) {
        // Only the token is stored. accountInfo keeps whatever it already held, which is null
        // unless an earlier callback set it.
        operation.tokenResponse = response;
        operation.execute();
    }

    @Override
    public void onSignIn(TokenResponse response, AccountInfo user) {
        operation.tokenResponse = response;
        operation.accountInfo = user;
        operation.execute();
    }

    @Override
    public void onStatus(Status response) {
        // Ends the operation with the service's status; the failure listener, if set, hears it
        // first.
        operation.setFailure(response);
    }

    @Override
    public void onStatusCredential(Status response, PhoneCredential authCredential) {
        // The credential is dropped, and only the status reaches the operation.
        operation.setFailure(response);
    }

    @Override
    public void onCodeSent(String verificationId) {
        // A listener of another type gets nothing, and execute is not called, so the task stays
        // open until a later callback ends it.
        if (operation.listener instanceof VerificationCallbacks) {
            new CodeSentAction(this, verificationId).apply((VerificationCallbacks) operation.listener);
        }
    }

    @Override
    public void onLinkSent(String email) {
        operation.execute();
    }

    @Override
    public void onSuccess() {
        operation.execute();
    }

    @Override
    public void onComplete() {
        operation.execute();
    }

    @Override
    public void onVerifyComplete() {
        operation.execute();
    }

    @Override
    public void onIdToken(String idToken) {
        // The token is not stored, so execute sees only responses stored by earlier callbacks.
        operation.execute();
    }

    @Override
    public void onCredential(PhoneCredential response) {
        operation.execute();
    }

    @Override
    public void onUserInfo(UserInfoResponse response) {
        operation.execute();
    }

    @Override
    public void onUserData(UserDataResponse response) {
        operation.execute();
    }

    @Override
    public void onProfile(ProfileResponse response) {
        operation.execute();
    }

    @Override
    public void onRecaptcha(RecaptchaConfigResponse recaptchaConfig) {
        operation.execute();
    }
}
