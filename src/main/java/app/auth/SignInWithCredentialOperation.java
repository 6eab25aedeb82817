/*
 * Signs in with any credential type. A request is built once from the credential and tenant and is
 * sent to the service's verifyCredential, bare in legacy mode and wrapped in a
 * VerifyCredentialRequest otherwise. On execute, the account info becomes an AuthUser, which is
 * reported to the listener and wrapped as the task's result.
 */
package app.auth;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.internal.firebase_auth.CredentialRequest;
import com.google.android.gms.internal.firebase_auth.AuthFeatures;
import com.google.android.gms.internal.firebase_auth.VerifyCredentialRequest;

import authapi.Credential;
import authimpl.AuthResultCallback;
import authimpl.AuthUser;
import authimpl.CredentialRequests;
import authimpl.SignInResult;
import checks.Checks;
import features.ApiFeature;

/**
 * Signs in with a credential of any type; the tenant may be null.
 */
final class SignInWithCredentialOperation extends AuthOperationBase<Object, AuthResultCallback> {
    private final CredentialRequest request;

    public SignInWithCredentialOperation(Credential credential, @Nullable String tenant) {
        super(2);
        // A null credential is rejected before the request is built; the tenant goes into the
        // request unchecked.
        Checks.requireNonNull(credential, "credential cannot be null");
        this.request = CredentialRequests.create(credential, tenant);
    }

    @Override
    public final TaskApiCall<AuthServiceApi, Object> buildTask() {
        return TaskApiCall.<AuthServiceApi, Object>builder().setAutoResolveMissingFeatures(false)
                .setFeatures(this.legacyMode || this.featuresDisabled ? null : new ApiFeature[]{AuthFeatures.FIREBASE_AUTH_API})
                .run((client, taskCompletionSource) -> {
                    this.resultHolder = new OperationResultHolder<>(this, taskCompletionSource);
                    if (this.legacyMode) {
                        client.getService().verifyCredential(this.request, this.callbacks);
                        return;
                    }
                    client.getService().verifyCredential(new VerifyCredentialRequest(this.request), this.callbacks);
                }).build();
    }

    @Override
    public final void execute() {
        AuthUser authUser = AuthApiClient.toAuthUser(this.app, this.accountInfo);
        // The listener gets the token response and the user before the task completes, and the
        // same AuthUser object goes into the SignInResult.
        this.listener.onAuthResult(this.tokenResponse, authUser);
        setResult(new SignInResult(authUser));
    }

    @Override
    public final String getOperationName() {
        return "signInWithCredential";
    }
}
