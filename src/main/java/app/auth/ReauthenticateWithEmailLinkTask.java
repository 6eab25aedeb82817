package app.auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.f_2;
import com.google.android.gms.internal.firebase_auth.a1_2;
import com.google.android.gms.internal.firebase_auth.d1_2;

import account.AccountUser;
import account.UserAuthResult;
import account.UserUpdateListener;

import common.Checks;
import credential.EmailLinkCredential;
import feature.ApiFeature;

/**
 * Re-authenticates with an email-link credential. It succeeds only if the returned account has
 * currentUser's uid.
 */
final class ReauthenticateWithEmailLinkTask extends AuthTask<Object, UserUpdateListener> {
    private final a1_2 request;

    public ReauthenticateWithEmailLinkTask(EmailLinkCredential credential) {
        super(2);
        // A null credential is rejected before the request is built.
        Checks.checkNotNull(credential, "credential cannot be null or empty");
        request = new a1_2(credential);
    }

    @Override
    public final f_2<AuthServiceApi, Object> buildApiCall() {
        // The ApiFeature array is null on the legacy path or when feature checks are off.
        // Otherwise it holds only d1_2.b.
        return f_2.a().c(false).d((useLegacyApi || featureCheckDisabled) ? null : new ApiFeature[]{d1_2.b}).b((service, taskCompletionSource) -> {
            resultHandler = new TaskResultHandler<>(this, taskCompletionSource);
            if (useLegacyApi) {
                service.getService().linkEmailAuthCredential(request.o(), callbacks);
                return;
            }
            service.getService().getUserInfo(request, callbacks);
        }).a();
    }

    @Override
    public final void doExecute() {
        AccountUser user = AuthApiClient.buildRequest(this.app, accountInfo);
        // Uids are compared case-insensitively. Any difference fails the task with status 17024
        // and skips the listener.
        if (!currentUser.getUid().equalsIgnoreCase(user.getUid())) {
            setFailure(new Status(17024));
        } else {
            // The listener is notified first, then the result is set.
            userListener.onUserUpdated(tokenResponse, user);
            setResult(new UserAuthResult(user));
        }
    }

    @Override
    public final String getOperationName() {
        return "reauthenticateWithEmailLinkWithData";
    }
}
