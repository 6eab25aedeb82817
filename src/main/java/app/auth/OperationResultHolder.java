/*
 * Completes one operation run's task from the service's answer. A successful status passes the
 * result through, and any other status makes the task fail.
 */
package app.auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Ends one run of an operation: its task gets the result, or fails with the status. */
final class OperationResultHolder<ResultT> implements ResultCallback<ResultT> {
    private final AuthOperationBase<ResultT, ?> operation;
    private final TaskCompletionSource<ResultT> source;

    OperationResultHolder(AuthOperationBase<ResultT, ?> operation, TaskCompletionSource<ResultT> source) {
        this.operation = operation;
        this.source = source;
    }

    @Override
    public void onResult(ResultT result, Status status) {
        if (status.isSuccess()) {
            source.setResult(result);
        } else {
            // A failure keeps the status code but replaces the message with the operation's name.
            // For example, a failed sendSignInLink run fails with its own code and the text
            // sendSignInLink.
            source.setException(StatusExceptions.fromStatus(
                    new Status(status.getStatusCode(), operation.getOperationName())));
        }
    }
}
