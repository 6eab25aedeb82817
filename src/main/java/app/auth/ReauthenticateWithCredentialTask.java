package app.auth;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.f_2;
import com.google.android.gms.internal.firebase_auth.b2_2;
import com.google.android.gms.internal.firebase_auth.d1_2;
import com.google.android.gms.internal.firebase_auth.w0_2;

import account.AccountUser;
import account.CredentialRequests;
import account.UserAuthResult;
import account.UserUpdateListener;

import common.Checks;
import credential.Credential;
import feature.ApiFeature;

/**
 * Re-authenticates with a general credential. The returned account must have the same uid as
 * currentUser, or the task fails.
 */
final class ReauthenticateWithCredentialTask extends AuthTask<Object, UserUpdateListener> {
    private final w0_2 request;

    public ReauthenticateWithCredentialTask(Credential credential, @Nullable String firebaseTenant) {
        super(2);
        // This runs first so a null credential fails here with this message rather than inside
        // toRequest.
        Checks.checkNotNull(credential, "credential cannot be null");
        b2_2 credentialObject = CredentialRequests.toRequest(credential, firebaseTenant).o(false);
        request = new w0_2(credentialObject);
    }

    @Override
    public final f_2<AuthServiceApi, Object> buildApiCall() {
        // No ApiFeature array is given on the legacy path or when feature checks are off.
        // Otherwise only d1_2.b is listed.
        return f_2.a().c(false).d((useLegacyApi || featureCheckDisabled) ? null : new ApiFeature[]{d1_2.b}).b((service, taskCompletionSource) -> {
            // Rebuilt on each run, bound to that run's taskCompletionSource.
            resultHandler = new TaskResultHandler<>(this, taskCompletionSource);
            if (useLegacyApi) {
                service.getService().signInWithPhoneCredential(request.o(), callbacks);
                return;
            }
            service.getService().verifyCredential(request, callbacks);
        }).a();
    }

    @Override
    public final void doExecute() {
        AccountUser user = AuthApiClient.buildRequest(this.app, accountInfo);
        // Uids are compared ignoring case. On a mismatch the result is status 17024, and the
        // listener is not called.
        if (!currentUser.getUid().equalsIgnoreCase(user.getUid())) {
            setFailure(new Status(17024));
        } else {
            // The listener hears of the update before the result is set.
            userListener.onUserUpdated(tokenResponse, user);
            setResult(new UserAuthResult(user));
        }
    }

    @Override
    public final String getOperationName() {
        return "reauthenticateWithCredentialWithData";
    }
}
