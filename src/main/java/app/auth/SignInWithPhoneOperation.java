/*
 * Signs in with a phone credential and an optional tenant through the service's
 * signInWithPhoneNumber. Legacy mode passes only the credential and leaves out the tenant;
 * otherwise both go in a PhoneSignInRequest. On execute, the account info becomes an AuthUser,
 * which is handed to the listener with the token response, and the task completes with a
 * SignInResult.
 */
package app.auth;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.internal.firebase_auth.PhoneSignInRequest;
import com.google.android.gms.internal.firebase_auth.AuthFeatures;

import authapi.PhoneCredential;
import authimpl.AuthResultCallback;
import authimpl.AuthUser;
import authimpl.SignInResult;
import checks.Checks;
import features.ApiFeature;

/**
 * Signs in with a phone credential; the tenant may be null.
 */
final class SignInWithPhoneOperation extends AuthOperationBase<Object, AuthResultCallback> {
    private final PhoneCredential credential;
    private final String tenant;

    public SignInWithPhoneOperation(PhoneCredential credential, @Nullable String tenant) {
        super(2);
        // A null credential is rejected; the tenant is stored as given.
        this.credential = Checks.requireNonNull(credential, "credential cannot be null");
        this.tenant = tenant;
    }

    @Override
    public final TaskApiCall<AuthServiceApi, Object> buildTask() {
        return TaskApiCall.<AuthServiceApi, Object>builder().setAutoResolveMissingFeatures(false)
                .setFeatures(this.legacyMode || this.featuresDisabled ? null : new ApiFeature[]{AuthFeatures.FIREBASE_AUTH_API})
                .run((client, taskCompletionSource) -> {
                    this.resultHolder = new OperationResultHolder<>(this, taskCompletionSource);
                    if (this.legacyMode) {
                        client.getService().signInWithPhoneNumber(this.credential, this.callbacks);
                        return;
                    }
                    client.getService().signInWithPhoneNumber(new PhoneSignInRequest(this.credential, this.tenant), this.callbacks);
                }).build();
    }

    @Override
    public final void execute() {
        AuthUser authUser = AuthApiClient.toAuthUser(this.app, this.accountInfo);
        // The listener hears of the sign-in before the task's result is set.
        this.listener.onAuthResult(this.tokenResponse, authUser);
        setResult(new SignInResult(authUser));
    }

    @Override
    public final String getOperationName() {
        return "signInWithPhoneNumber";
    }
}
