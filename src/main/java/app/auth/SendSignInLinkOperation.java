/*
 * Asks the auth service to email a sign-in link with a continue URL, and completes the task with
 * the email itself once execute runs. buildTask makes a TaskApiCall that picks one of two request
 * forms by legacyMode, and each run gets a fresh OperationResultHolder that ties its task to this
 * operation's name.
 */
package app.auth;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.internal.firebase_auth.AuthFeatures;
import com.google.android.gms.internal.firebase_auth.SendSignInLinkRequest;

import authimpl.AuthResultCallback;
import checks.Checks;
import features.ApiFeature;

/**
 * Has the service send a sign-in link to an email; the link opens the continue URL. The
 * service answers onLinkSent, and the result is the email.
 */
final class SendSignInLinkOperation extends AuthOperationBase<Object, AuthResultCallback> {
    private final String email;
    private final String continueUrl;
    private final String tenant;

    public SendSignInLinkOperation(String email, String continueUrl, @Nullable String tenant) {
        super(2);
        // Email and continue URL are checked at construction with the messages shown, while the
        // tenant is kept as given and may be null.
        this.email = Checks.requireText(email, "email cannot be null or empty");
        this.continueUrl = Checks.requireText(continueUrl, "continue URL cannot be null or empty");
        this.tenant = tenant;
    }

    @Override
    public final TaskApiCall<AuthServiceApi, Object> buildTask() {
        // The required feature list is null in legacy mode or when features are disabled, and
        // otherwise names the auth API; a missing feature is not auto-resolved.
        return TaskApiCall.<AuthServiceApi, Object>builder().setAutoResolveMissingFeatures(false)
                .setFeatures(this.legacyMode || this.featuresDisabled ? null : new ApiFeature[]{AuthFeatures.FIREBASE_AUTH_API})
                .run((client, taskCompletionSource) -> {
                    this.resultHolder = new OperationResultHolder<>(this, taskCompletionSource);
                    // Legacy mode sends only the email and URL and leaves out the tenant;
                    // otherwise all three go in one request object.
                    if (this.legacyMode) {
                        client.getService().sendSignInLink(this.email, this.continueUrl, this.callbacks);
                        return;
                    }
                    client.getService().sendSignInLink(new SendSignInLinkRequest(this.email, this.continueUrl, this.tenant), this.callbacks);
                }).build();
    }

    @Override
    public final void execute() {
        // No data from the service is used here: the result is the email this operation was built
        // with.
        setResult(this.email);
    }

    @Override
    public final String getOperationName() {
        return "sendSignInLink";
    }
}
