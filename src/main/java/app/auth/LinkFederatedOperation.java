/*
 * Links a federated credential, one that is neither email nor phone, to the attached user. The
 * constructor turns the credential into a CredentialRequest once, with null passed for the second
 * argument. When the task runs, it sends that request with the user's token, either as separate
 * arguments in legacy mode or wrapped in a LinkFederatedCredentialRequest otherwise. execute
 * builds an AuthUser from accountInfo, notifies the listener and resolves with a SignInResult.
 */
package app.auth;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.internal.firebase_auth.CredentialRequest;

import authapi.Credential;
import authimpl.AuthResultCallback;
import authimpl.AuthUser;
import authimpl.CredentialRequests;
import authimpl.SignInResult;

import checks.Checks;
import features.ApiFeature;

final class LinkFederatedOperation extends AuthOperationBase<Object, AuthResultCallback> {
    private final CredentialRequest request;

    public LinkFederatedOperation(Credential authCredential) {
        super(2);
        Checks.requireNonNull(authCredential, "credential cannot be null");
        // The request is built once here and reused on every run, including retries of this same
        // object.
        this.request = CredentialRequests.create(authCredential, null);
    }

    @Override
    public final TaskApiCall<AuthServiceApi, Object> buildTask() {

        return TaskApiCall.<AuthServiceApi, Object>builder().setAutoResolveMissingFeatures(false)
                .setFeatures(this.legacyMode || this.featuresDisabled ? null : new ApiFeature[]{com.google.android.gms.internal.firebase_auth.AuthFeatures.FIREBASE_AUTH_API})
                .run((client, taskCompletionSource) -> {
                    this.resultHolder = new OperationResultHolder<>(this, taskCompletionSource);
                    if (this.legacyMode) {
                        // The user's token is read when the task runs, so a user must be attached
                        // with withUser first.
                        client.getService().linkFederatedCredential(this.user.getToken(), this.request, this.callbacks);
                        return;
                    }
                    client.getService().linkFederatedCredential(
                            new com.google.android.gms.internal.firebase_auth.LinkFederatedCredentialRequest(this.user.getToken(), this.request), this.callbacks);
                }).build();
    }

    @Override
    public final void execute() {
        // toAuthUser requires both app and accountInfo to be non-null and throws otherwise.
        AuthUser authUser = AuthApiClient.toAuthUser(this.app, this.accountInfo);
        this.listener.onAuthResult(this.tokenResponse, authUser);
        setResult(new SignInResult(authUser));
    }

    @Override
    public final String getOperationName() {
        return "linkFederatedCredential";
    }

}
