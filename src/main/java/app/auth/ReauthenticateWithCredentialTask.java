/*
 * The constructor turns a credential and an optional tenant into a VerifyCredentialRequest with
 * account creation switched off. buildTask sends that request through the auth service, or only
 * the unwrapped CredentialRequest when in legacy mode. execute then builds an AuthUser from the
 * inherited app and accountInfo fields; only when the uids match, ignoring case, does it pass the
 * token response to the listener and complete with a SignInResult.
 */
package app.auth;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.internal.firebase_auth.CredentialRequest;
import com.google.android.gms.internal.firebase_auth.AuthFeatures;
import com.google.android.gms.internal.firebase_auth.VerifyCredentialRequest;

import authimpl.AuthResultCallback;
import authimpl.AuthUser;
import authimpl.CredentialRequests;
import authimpl.SignInResult;

import authapi.Credential;
import checks.Checks;
import features.ApiFeature;

/**
 * Re-authenticates with a general credential. The returned account must have the same uid as
 * user, or the task fails.
 */
final class ReauthenticateWithCredentialTask extends AuthOperationBase<Object, AuthResultCallback> {
    private final VerifyCredentialRequest request;

    public ReauthenticateWithCredentialTask(Credential credential, @Nullable String firebaseTenant) {
        super(2);
        Checks.checkNotNull(credential, "credential cannot be null");
        CredentialRequest credentialObject = CredentialRequests.toRequest(credential, firebaseTenant).withCreateAccount(false);
        request = new VerifyCredentialRequest(credentialObject);
    }

    @Override
    public final TaskApiCall<AuthServiceApi, Object> buildTask() {
        // No ApiFeature array is given on the legacy path or when feature checks are off.
        // Otherwise only AuthFeatures.FIREBASE_AUTH_API is listed.
        return TaskApiCall.<AuthServiceApi, Object>builder().setAutoResolveMissingFeatures(false).setFeatures((legacyMode || featuresDisabled) ? null : new ApiFeature[]{AuthFeatures.FIREBASE_AUTH_API}).run((service, taskCompletionSource) -> {
            // The holder is replaced on every run, which ties the result to this call's completion
            // source before the request is sent.
            resultHolder = new OperationResultHolder<>(this, taskCompletionSource);
            if (legacyMode) {
                service.getService().verifyCredential(request.getCredential(), callbacks);
                return;
            }
            service.getService().verifyCredential(request, callbacks);
        }).build();
    }

    @Override
    public final void execute() {
        AuthUser user = AuthApiClient.toAuthUser(this.app, accountInfo);
        // The comparison ignores case, so uids that differ only in letter case count as the same
        // account; any other mismatch fails with status 17024 and the listener is not called.
        if (!this.user.getUid().equalsIgnoreCase(user.getUid())) {
            setFailure(new Status(17024));
        } else {
            // The listener is updated before setResult completes the task.
            listener.onAuthResult(tokenResponse, user);
            setResult(new SignInResult(user));
        }
    }

    @Override
    public final String getOperationName() {
        return "reauthenticateWithCredentialWithData";
    }
}
