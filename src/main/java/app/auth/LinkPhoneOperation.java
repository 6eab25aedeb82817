/*
 * Links a phone credential to the signed-in user as a write call. Legacy mode sends the user's
 * token and the credential as separate arguments; otherwise they go in a
 * LinkPhoneCredentialRequest together with the tenant. When the service answers, execute builds
 * the user from the stored account info, tells the listener, and then completes the task.
 */
package app.auth;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.internal.firebase_auth.AuthFeatures;
import com.google.android.gms.internal.firebase_auth.LinkPhoneCredentialRequest;

import authapi.PhoneCredential;
import authimpl.AuthResultCallback;
import authimpl.AuthUser;
import authimpl.SignInResult;
import checks.Checks;
import features.ApiFeature;

/**
 * Links a phone credential to the current user within a tenant (AuthApiClient.linkPhone).
 */
final class LinkPhoneOperation extends AuthOperationBase<Object, AuthResultCallback> {
    private final PhoneCredential credential;
    private final String tenant;

    public LinkPhoneOperation(PhoneCredential credential, @Nullable String tenant) {
        super(2);
        this.credential = Checks.requireNonNull(credential, "credential cannot be null");
        // tenant may be null, and only the non-legacy request carries it.
        this.tenant = tenant;
    }

    @Override
    public final TaskApiCall<AuthServiceApi, Object> buildTask() {
        return TaskApiCall.<AuthServiceApi, Object>builder().setAutoResolveMissingFeatures(false)
                .setFeatures(this.legacyMode || this.featuresDisabled ? null : new ApiFeature[]{AuthFeatures.FIREBASE_AUTH_API})
                .run((client, taskCompletionSource) -> {
                    // A new holder is created on each run, so a legacy retry completes its own
                    // task source.
                    this.resultHolder = new OperationResultHolder<>(this, taskCompletionSource);
                    if (this.legacyMode) {
                        // The legacy call has no tenant argument, so the tenant is not sent on
                        // this path.
                        client.getService().linkPhoneAuthCredential(this.user.getToken(), this.credential, this.callbacks);
                        return;
                    }
                    client.getService().linkPhoneAuthCredential(new LinkPhoneCredentialRequest(this.user.getToken(), this.credential, this.tenant), this.callbacks);
                }).build();
    }

    @Override
    public final void execute() {
        // accountInfo is still null if the service answered only through onSignInResult; it goes
        // to toAuthUser as it is.
        AuthUser authUser = AuthApiClient.toAuthUser(this.app, this.accountInfo);
        this.listener.onAuthResult(this.tokenResponse, authUser);
        setResult(new SignInResult(authUser));
    }

    @Override
    public final String getOperationName() {
        return "linkPhoneCredential";
    }
}
