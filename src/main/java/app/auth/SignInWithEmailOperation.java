/*
 * Signs in with an email credential by sending it to the service's linkEmailAuthCredential, bare
 * in legacy mode or wrapped in an EmailCredentialRequest otherwise. On execute, the account info
 * becomes an AuthUser, the listener is told together with the token response, and the task
 * completes with a SignInResult holding that user.
 */
package app.auth;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.internal.firebase_auth.EmailCredentialRequest;
import com.google.android.gms.internal.firebase_auth.AuthFeatures;

import authapi.EmailCredential;
import authimpl.AuthResultCallback;
import authimpl.AuthUser;
import authimpl.SignInResult;
import checks.Checks;
import features.ApiFeature;

/**
 * Signs in with an email credential: email and password, or email and a sign-in link.
 */
final class SignInWithEmailOperation extends AuthOperationBase<Object, AuthResultCallback> {
    private final EmailCredential credential;

    public SignInWithEmailOperation(EmailCredential credential) {
        super(2);
        // Only null is rejected here; what the credential holds is not checked.
        this.credential = Checks.requireNonNull(credential, "credential cannot be null");
    }

    @Override
    public final TaskApiCall<AuthServiceApi, Object> buildTask() {
        return TaskApiCall.<AuthServiceApi, Object>builder().setAutoResolveMissingFeatures(false)
                .setFeatures(this.legacyMode || this.featuresDisabled ? null : new ApiFeature[]{AuthFeatures.FIREBASE_AUTH_API})
                .run((client, taskCompletionSource) -> {
                    // Each run gets its own holder, made before the request goes out, so its
                    // failures carry the name signInWithEmail.
                    this.resultHolder = new OperationResultHolder<>(this, taskCompletionSource);
                    if (this.legacyMode) {
                        client.getService().linkEmailAuthCredential(this.credential, this.callbacks);
                        return;
                    }
                    client.getService().linkEmailAuthCredential(new EmailCredentialRequest(this.credential), this.callbacks);
                }).build();
    }

    @Override
    public final void execute() {
        AuthUser authUser = AuthApiClient.toAuthUser(this.app, this.accountInfo);
        this.listener.onAuthResult(this.tokenResponse, authUser);
        setResult(new SignInResult(authUser));
    }

    @Override
    public final String getOperationName() {
        return "signInWithEmail";
    }
}
