/*
 * Makes Deferreds that have already failed or that follow a Play services Task. Both settle
 * through Deferred's package-private settle.
 */
package tasks;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CancellationException;

public final class Deferreds {
    public static <T> Deferred<T> failed(Exception error) {
        Deferred<T> deferred = new Deferred<>();
        deferred.settle(null, error);
        return deferred;
    }

    /** Follows a Play services task. */
    public static <T> Deferred<T> from(Task<T> task) {
        Deferred<T> deferred = new Deferred<>();
        // Runnable::run runs the listener on whichever thread completes the task. A cancelled task
        // gets a CancellationException because settle treats a null error as success.
        task.addOnCompleteListener(Runnable::run, done -> {
            if (done.isSuccessful()) {
                deferred.settle(done.getResult(), null);
            } else {
                deferred.settle(null, done.isCanceled() ? new CancellationException() : done.getException());
            }
        });
        return deferred;
    }
}
