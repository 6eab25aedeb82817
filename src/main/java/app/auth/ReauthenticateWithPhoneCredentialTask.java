/*
 * Re-authenticates the current user with a phone credential: the credential, with account creation
 * off, and an optional tenant go into a PhoneSignInRequest that is sent through
 * signInWithPhoneNumber. In legacy mode only the bare credential is sent. execute accepts the
 * returned account only when its uid equals the user's, ignoring case, and then notifies the
 * listener and completes with a SignInResult; otherwise the task fails with status 17024.
 */
package app.auth;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.internal.firebase_auth.PhoneSignInRequest;
import com.google.android.gms.internal.firebase_auth.AuthFeatures;

import authimpl.AuthResultCallback;
import authimpl.AuthUser;
import authimpl.SignInResult;

import authapi.PhoneCredential;
import checks.Checks;
import features.ApiFeature;

final class ReauthenticateWithPhoneCredentialTask extends AuthOperationBase<Object, AuthResultCallback> {
    private final PhoneSignInRequest request;

    public ReauthenticateWithPhoneCredentialTask(PhoneCredential credential, @Nullable String firebaseTenant) {
        super(2);
        // This runs before withCreateAccount, so a null credential fails here with this message.
        Checks.checkNotNull(credential, "credential cannot be null");
        PhoneCredential credentialObject = credential.withCreateAccount(false);
        // A null tenant is passed into the request as is, as the annotation allows.
        request = new PhoneSignInRequest(credentialObject, firebaseTenant);
    }

    @Override
    public final TaskApiCall<AuthServiceApi, Object> buildTask() {
        // Without the legacy path and with feature checks enabled, AuthFeatures.FIREBASE_AUTH_API is listed. Otherwise the
        // array is null.
        return TaskApiCall.<AuthServiceApi, Object>builder().setAutoResolveMissingFeatures(false).setFeatures((legacyMode || featuresDisabled) ? null : new ApiFeature[]{AuthFeatures.FIREBASE_AUTH_API}).run((service, taskCompletionSource) -> {
            // The holder is rebuilt on every run.
            resultHolder = new OperationResultHolder<>(this, taskCompletionSource);
            if (legacyMode) {
                // Sends only request.getCredential(), under code 23 instead of 123.
                service.getService().signInWithPhoneNumber(request.getCredential(), callbacks);
                return;
            }
            service.getService().signInWithPhoneNumber(request, callbacks);
        }).build();
    }

    @Override
    public final void execute() {
        AuthUser user = AuthApiClient.toAuthUser(this.app, accountInfo);
        if (!this.user.getUid().equalsIgnoreCase(user.getUid())) {
            // Uids such as "abc" and "ABC" count as a match here.
            setFailure(new Status(17024));
        } else {
            listener.onAuthResult(tokenResponse, user);
            setResult(new SignInResult(user));
        }
    }

    @Override
    public final String getOperationName() {
        return "reauthenticateWithPhoneCredentialWithData";
    }
}
