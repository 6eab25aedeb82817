/*
 * Signs in with an email and password, optionally under a tenant. Legacy mode calls
 * signInWithEmailAndPassword with the raw strings. Otherwise the pair is turned into an
 * EmailCredential and then a credential request, which goes through verifyCredential like other
 * credential sign-ins. On execute, the account info becomes an AuthUser that is reported to the
 * listener and returned in a SignInResult.
 */
package app.auth;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.internal.firebase_auth.AuthFeatures;
import com.google.android.gms.internal.firebase_auth.VerifyCredentialRequest;

import authapi.EmailCredential;
import authimpl.AuthResultCallback;
import authimpl.AuthUser;
import authimpl.CredentialRequests;
import authimpl.SignInResult;
import checks.Checks;
import features.ApiFeature;

/**
 * Signs in with an email and password; the tenant may be null.
 */
final class SignInWithPasswordOperation extends AuthOperationBase<Object, AuthResultCallback> {
    private final String email;
    private final String password;
    private final String tenant;

    public SignInWithPasswordOperation(String email, String password, @Nullable String tenant) {
        super(2);
        // A null or empty email or password is refused at construction, as the messages state; the
        // tenant may be null.
        this.email = Checks.requireText(email, "email cannot be null or empty");
        this.password = Checks.requireText(password, "password cannot be null or empty");
        this.tenant = tenant;
    }

    @Override
    public final TaskApiCall<AuthServiceApi, Object> buildTask() {
        return TaskApiCall.<AuthServiceApi, Object>builder().setAutoResolveMissingFeatures(false)
                .setFeatures(this.legacyMode || this.featuresDisabled ? null : new ApiFeature[]{AuthFeatures.FIREBASE_AUTH_API})
                .run((client, taskCompletionSource) -> {
                    this.resultHolder = new OperationResultHolder<>(this, taskCompletionSource);
                    if (this.legacyMode) {
                        client.getService().signInWithEmailAndPassword(this.email, this.password, this.tenant, this.callbacks);
                        return;
                    }
                    // The credential and its request are built during each run rather than stored,
                    // so every run sends a new VerifyCredentialRequest.
                    client.getService().verifyCredential(new VerifyCredentialRequest(CredentialRequests.create(
                            new EmailCredential(this.email, this.password), this.tenant)), this.callbacks);
                }).build();
    }

    @Override
    public final void execute() {
        AuthUser authUser = AuthApiClient.toAuthUser(this.app, this.accountInfo);
        // The listener is called first and setResult after it, and both share one AuthUser.
        this.listener.onAuthResult(this.tokenResponse, authUser);
        setResult(new SignInResult(authUser));
    }

    @Override
    public final String getOperationName() {
        return "signInWithEmailAndPassword";
    }
}
