/*
 * Links a phone credential to the attached user. The credential is stored at construction and sent
 * with the user's token when the task runs, through whichever linkPhoneAuthCredential form
 * legacyMode selects. As in the other link operations, execute builds an AuthUser from
 * accountInfo, notifies the listener with the token response and that user, and then resolves with
 * a SignInResult.
 */
package app.auth;

import com.google.android.gms.common.api.internal.TaskApiCall;

import authapi.PhoneCredential;
import authimpl.AuthResultCallback;
import authimpl.AuthUser;
import authimpl.SignInResult;

import checks.Checks;
import features.ApiFeature;

final class LinkPhoneAuthOperation extends AuthOperationBase<Object, AuthResultCallback> {
    private final PhoneCredential credential;

    public LinkPhoneAuthOperation(PhoneCredential phoneAuthCredential) {
        super(2);
        // A null credential fails here with the given message, before any task is built.
        this.credential = Checks.requireNonNull(phoneAuthCredential, "credential cannot be null");
    }

    @Override
    public final TaskApiCall<AuthServiceApi, Object> buildTask() {
        return TaskApiCall.<AuthServiceApi, Object>builder().setAutoResolveMissingFeatures(false)
                .setFeatures(this.legacyMode || this.featuresDisabled ? null : new ApiFeature[]{com.google.android.gms.internal.firebase_auth.AuthFeatures.FIREBASE_AUTH_API})
                .run((client, taskCompletionSource) -> {
                    // Created before the service call so the callbacks can complete this run's
                    // taskCompletionSource.
                    this.resultHolder = new OperationResultHolder<>(this, taskCompletionSource);
                    // Legacy mode passes the user token and the credential as separate arguments.
                    // Otherwise both travel in one LinkPhoneCredentialRequest request.
                    if (this.legacyMode) {
                        client.getService().linkPhoneAuthCredential(this.user.getToken(), this.credential, this.callbacks);
                        return;
                    }
                    client.getService().linkPhoneAuthCredential(
                            new com.google.android.gms.internal.firebase_auth.LinkPhoneCredentialRequest(this.user.getToken(), this.credential), this.callbacks);
                }).build();
    }

    @Override
    public final void execute() {
        // The listener is notified before setResult, so it sees the new user before anything
        // waiting on the task does.
        AuthUser authUser = AuthApiClient.toAuthUser(this.app, this.accountInfo);
        this.listener.onAuthResult(this.tokenResponse, authUser);
        setResult(new SignInResult(authUser));
    }

    @Override
    public final String getOperationName() {
        return "linkPhoneAuthCredential";
    }

}
