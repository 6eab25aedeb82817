/*
 * Exchanges a refresh token for an access token. The constructor wraps the token in a
 * RefreshTokenRequest. When the task runs, it calls either legacy fetchAccessToken with the bare
 * token or refreshAccessToken with the request. execute then hands the token response to the
 * listener and resolves the task with a TokenResult built from the access token.
 */
package app.auth;

import android.text.TextUtils;

import com.google.android.gms.common.api.internal.TaskApiCall;

import authapi.TokenResult;
import authimpl.AuthResultCallback;
import authimpl.TokenResults;

import checks.Checks;
import features.ApiFeature;

final class GetAccessTokenOperation extends AuthOperationBase<TokenResult, AuthResultCallback> {
    private final com.google.android.gms.internal.firebase_auth.RefreshTokenRequest request;

    public GetAccessTokenOperation(String refreshToken) {
        super(1);
        // A null or empty refresh token is rejected here, before any task is built.
        Checks.requireText(refreshToken, "refresh token cannot be null");
        this.request = new com.google.android.gms.internal.firebase_auth.RefreshTokenRequest(refreshToken);
    }

    @Override
    public final String getOperationName() {
        return "getAccessToken";
    }

    @Override
    public final TaskApiCall<AuthServiceApi, TokenResult> buildTask() {
        // With legacyMode or featuresDisabled set, no feature is required; otherwise the call
        // requires FIREBASE_AUTH_API. Auto-resolving missing features is turned off.
        return TaskApiCall.<AuthServiceApi, TokenResult>builder().setAutoResolveMissingFeatures(false)
                .setFeatures(this.legacyMode || this.featuresDisabled ? null : new ApiFeature[]{com.google.android.gms.internal.firebase_auth.AuthFeatures.FIREBASE_AUTH_API})
                .run((client, taskCompletionSource) -> {
                    // A new result holder is created on each run, before the service call, so it
                    // is in place when the callbacks complete taskCompletionSource.
                    this.resultHolder = new OperationResultHolder<>(this,
                            taskCompletionSource);
                    if (this.legacyMode) {
                        client.getService().fetchAccessToken(request.getRefreshToken(), this.callbacks);
                        return;
                    }
                    client.getService().refreshAccessToken(this.request, this.callbacks);
                }).build();
    }

    @Override
    public final void execute() {
        // If the response has no refresh token, it is taken from the request before the listener sees
        // the response. The listener is notified before the task result is set.
        if (TextUtils.isEmpty(this.tokenResponse.getRefreshToken())) {
            this.tokenResponse.setRefreshToken(this.request.getRefreshToken());
        }
        this.listener.onAuthResult(this.tokenResponse, this.user);
        // The task's result wraps only the access token; the refresh token reaches the caller only
        // through the listener.
        setResult(TokenResults.fromToken(this.tokenResponse.getAccessToken()));
    }
}
