package app.auth;

import com.google.android.gms.common.api.internal.TaskApiCall;

import authapi.EmailCredential;
import authimpl.AuthResultCallback;
import authimpl.AuthUser;
import authimpl.SignInResult;

import checks.Checks;
import features.ApiFeature;

/**
 * Links an email credential that carries a link. AuthApiClient.linkCredential sends email
 * credentials without a link to LinkEmailPasswordOperation instead.
 */
final class LinkEmailAuthOperation extends AuthOperationBase<Object, AuthResultCallback> {
    private final EmailCredential credential;

    public LinkEmailAuthOperation(EmailCredential emailCredential) {
        super(2);
        this.credential = Checks.requireNonNull(emailCredential, "credential cannot be null");
    }

    @Override
    public final TaskApiCall<AuthServiceApi, Object> buildTask() {

        return TaskApiCall.<AuthServiceApi, Object>builder().setAutoResolveMissingFeatures(false)
                .setFeatures(this.legacyMode || this.featuresDisabled ? null : new ApiFeature[]{com.google.android.gms.internal.firebase_auth.d1_2.b})
                .run((client, taskCompletionSource) -> {
                    this.resultHolder = new OperationResultHolder<>(this, taskCompletionSource);
                    // Built inside the run from credential.forUser(user), so each run uses the
                    // user bound at that moment.
                    com.google.android.gms.internal.firebase_auth.a1_2 request =
                            new com.google.android.gms.internal.firebase_auth.a1_2(this.credential.forUser(this.user));
                    if (this.legacyMode) {
                        client.getService().linkEmailAuthCredential(request.o(), this.callbacks);
                        return;
                    }
                    client.getService().getUserInfo(request, this.callbacks);
                }).build();
    }

    @Override
    public final void execute() {
        // The listener receives the token response and the new AuthUser before the task result is
        // set.
        AuthUser authUser = AuthApiClient.buildRequest(this.app, this.accountInfo);
        this.listener.onAuthResult(this.tokenResponse, authUser);
        setResult(new SignInResult(authUser));
    }

    @Override
    public final String getOperationName() {
        return "linkEmailAuthCredential";
    }

}
