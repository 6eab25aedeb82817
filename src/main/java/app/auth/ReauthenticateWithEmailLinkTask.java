/*
 * Wraps an email-link credential in an EmailCredentialRequest and sends it through the service's
 * linkEmailAuthCredential call, or sends the bare credential when in legacy mode. execute then
 * builds an AuthUser from accountInfo and finishes the task with a SignInResult only if that
 * user's uid matches the current user's, ignoring case.
 */
package app.auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.internal.firebase_auth.EmailCredentialRequest;
import com.google.android.gms.internal.firebase_auth.AuthFeatures;

import authimpl.AuthResultCallback;
import authimpl.AuthUser;
import authimpl.SignInResult;

import authapi.EmailCredential;
import checks.Checks;
import features.ApiFeature;

/**
 * Re-authenticates with an email-link credential. It succeeds only if the returned account has
 * user's uid.
 */
final class ReauthenticateWithEmailLinkTask extends AuthOperationBase<Object, AuthResultCallback> {
    private final EmailCredentialRequest request;

    public ReauthenticateWithEmailLinkTask(EmailCredential credential) {
        super(2);
        Checks.checkNotNull(credential, "credential cannot be null or empty");
        request = new EmailCredentialRequest(credential);
    }

    @Override
    public final TaskApiCall<AuthServiceApi, Object> buildTask() {
        // The ApiFeature array is null on the legacy path or when feature checks are off.
        // Otherwise it holds only AuthFeatures.FIREBASE_AUTH_API.
        return TaskApiCall.<AuthServiceApi, Object>builder().setAutoResolveMissingFeatures(false).setFeatures((legacyMode || featuresDisabled) ? null : new ApiFeature[]{AuthFeatures.FIREBASE_AUTH_API}).run((service, taskCompletionSource) -> {
            // Each run installs a new holder bound to the task's completion source before the
            // remote call.
            resultHolder = new OperationResultHolder<>(this, taskCompletionSource);
            if (legacyMode) {
                // Legacy mode uses the EmailCredential overload (code 29) rather than the request
                // form (129).
                service.getService().linkEmailAuthCredential(request.getCredential(), callbacks);
                return;
            }
            service.getService().linkEmailAuthCredential(request, callbacks);
        }).build();
    }

    @Override
    public final void execute() {
        AuthUser user = AuthApiClient.toAuthUser(this.app, accountInfo);
        if (!this.user.getUid().equalsIgnoreCase(user.getUid())) {
            // Status 17024 is set for any uid mismatch, and neither the listener nor the result is
            // touched.
            setFailure(new Status(17024));
        } else {
            listener.onAuthResult(tokenResponse, user);
            // The listener is updated first, then the result is set.
            setResult(new SignInResult(user));
        }
    }

    @Override
    public final String getOperationName() {
        return "reauthenticateWithEmailLinkWithData";
    }
}
