package app.auth;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.f_2;
import com.google.android.gms.internal.firebase_auth.c1_2;
import com.google.android.gms.internal.firebase_auth.d1_2;

import account.AccountUser;
import account.UserAuthResult;
import account.UserUpdateListener;

import common.Checks;
import credential.PhoneCredential;
import feature.ApiFeature;

/**
 * Re-authenticates with a phone credential. A result carrying another user's uid ends in failure.
 */
final class ReauthenticateWithPhoneCredentialTask extends AuthTask<Object, UserUpdateListener> {
    private final c1_2 request;

    public ReauthenticateWithPhoneCredentialTask(PhoneCredential credential, @Nullable String firebaseTenant) {
        super(2);
        // This runs before withFlag, so a null credential fails here with this message.
        Checks.checkNotNull(credential, "credential cannot be null");
        PhoneCredential credentialObject = credential.withFlag(false);
        // firebaseTenant may be null and is passed along unchanged.
        request = new c1_2(credentialObject, firebaseTenant);
    }

    @Override
    public final f_2<AuthServiceApi, Object> buildApiCall() {
        // Without the legacy path and with feature checks enabled, d1_2.b is listed. Otherwise the
        // array is null.
        return f_2.a().c(false).d((useLegacyApi || featureCheckDisabled) ? null : new ApiFeature[]{d1_2.b}).b((service, taskCompletionSource) -> {
            resultHandler = new TaskResultHandler<>(this, taskCompletionSource);
            if (useLegacyApi) {
                service.getService().linkPhoneCredentialLegacy(request.o(), callbacks);
                return;
            }
            service.getService().verifyPhoneNumber(request, callbacks);
        }).a();
    }

    @Override
    public final void doExecute() {
        AccountUser user = AuthApiClient.buildRequest(this.app, accountInfo);
        // The uid match ignores case. On a mismatch the task fails with status 17024 and the
        // listener is not called.
        if (!currentUser.getUid().equalsIgnoreCase(user.getUid())) {
            setFailure(new Status(17024));
        } else {
            // The listener is updated before setResult.
            userListener.onUserUpdated(tokenResponse, user);
            setResult(new UserAuthResult(user));
        }
    }

    @Override
    public final String getOperationName() {
        return "reauthenticateWithPhoneCredentialWithData";
    }
}
