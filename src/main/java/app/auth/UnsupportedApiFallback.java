package app.auth;

import com.google.android.gms.common.api.UnsupportedApiCallException;

import tasks.Deferred;
import tasks.TaskStep;

/**
 * Resubmits the operation through the client's read path when the first attempt failed with
 * {@link UnsupportedApiCallException}; any other outcome is passed on unchanged.
 */
final class UnsupportedApiFallback implements TaskStep {
    private final ApiOperation operation;
    private final AuthApiClient owner;

    @Override
    public final Object apply(Deferred prev) {
        // A null error fails the instanceof test, so only an UnsupportedApiCallException triggers
        // the retry.
        Exception exception = prev.getError();
        if (exception instanceof UnsupportedApiCallException) {
            // The retry's task takes the place of the original one in the chain.
            return owner.submitRead(operation.forRetry());
        }
        return prev;
    }

    UnsupportedApiFallback(AuthApiClient owner, ApiOperation operation) {
        this.owner = owner;
        this.operation = operation;
    }
}
