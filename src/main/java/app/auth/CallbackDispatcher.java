package app.auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.f1_2;
import com.google.android.gms.internal.firebase_auth.h1_2;
import com.google.android.gms.internal.firebase_auth.j1_2;
import com.google.android.gms.internal.firebase_auth.m1_2;
import com.google.android.gms.internal.firebase_auth.n1_2;
import com.google.android.gms.internal.firebase_auth.v1_2;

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
    public void onSignInResult(n1_2 response) {
        operation.tokenResponse = response;
        operation.execute();
    }

    @Override
    public void onSignIn(n1_2 response, m1_2 user) {
        operation.tokenResponse = response;
        operation.accountInfo = user;
        operation.execute();
    }

    @Override
    public void onStatus(Status response) {
        operation.setFailure(response);
    }

    @Override
    public void onStatusCredential(Status response, PhoneCredential authCredential) {
        operation.setFailure(response);
    }

    @Override
    public void onCodeSent(String verificationId) {
        if (operation.listener instanceof VerificationCallbacks) {
            new StringSetCallback(this, verificationId).apply((VerificationCallbacks) operation.listener);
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
        operation.execute();
    }

    @Override
    public void onCredential(PhoneCredential response) {
        operation.execute();
    }

    @Override
    public void onUserInfo(f1_2 response) {
        operation.execute();
    }

    @Override
    public void onUserData(j1_2 response) {
        operation.execute();
    }

    @Override
    public void onProfile(v1_2 response) {
        operation.execute();
    }

    @Override
    public void onRecaptcha(h1_2 recaptchaConfig) {
        operation.execute();
    }
}
