/*
 * Links an email credential to the attached user. When the task runs, it binds the credential to
 * the user with forUser, then calls the request form of linkEmailAuthCredential or, in legacy
 * mode, the bare-credential form. On success, execute converts accountInfo into an AuthUser,
 * passes it to the listener and resolves the task with a SignInResult for the same user.
 */
package app.auth;

import com.google.android.gms.common.api.internal.TaskApiCall;

import authapi.EmailCredential;
import authimpl.AuthResultCallback;
import authimpl.AuthUser;
import authimpl.SignInResult;

import checks.Checks;
import features.ApiFeature;

final class LinkEmailAuthOperation extends AuthOperationBase<Object, AuthResultCallback> {
    private final EmailCredential credential;

    public LinkEmailAuthOperation(EmailCredential emailCredential) {
        super(2);
        // A null credential fails here, at construction, rather than when the task runs.
        this.credential = Checks.requireNonNull(emailCredential, "credential cannot be null");
    }

    @Override
    public final TaskApiCall<AuthServiceApi, Object> buildTask() {

        return TaskApiCall.<AuthServiceApi, Object>builder().setAutoResolveMissingFeatures(false)
                .setFeatures(this.legacyMode || this.featuresDisabled ? null : new ApiFeature[]{com.google.android.gms.internal.firebase_auth.AuthFeatures.FIREBASE_AUTH_API})
                .run((client, taskCompletionSource) -> {
                    this.resultHolder = new OperationResultHolder<>(this, taskCompletionSource);
                    com.google.android.gms.internal.firebase_auth.EmailCredentialRequest request =
                            new com.google.android.gms.internal.firebase_auth.EmailCredentialRequest(this.credential.forUser(this.user));
                    if (this.legacyMode) {
                        // The legacy call gets the user-bound credential taken back out of the
                        // request, not the original one.
                        client.getService().linkEmailAuthCredential(request.getCredential(), this.callbacks);
                        return;
                    }
                    client.getService().linkEmailAuthCredential(request, this.callbacks);
                }).build();
    }

    @Override
    public final void execute() {
        // The listener and the task result share this one AuthUser instance.
        AuthUser authUser = AuthApiClient.toAuthUser(this.app, this.accountInfo);
        this.listener.onAuthResult(this.tokenResponse, authUser);
        setResult(new SignInResult(authUser));
    }

    @Override
    public final String getOperationName() {
        return "linkEmailAuthCredential";
    }

}
