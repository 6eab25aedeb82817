package tasks;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/** A result that comes later: a value, or the exception it failed with. */
public final class Deferred<T> {
    final CompletableFuture<T> future = new CompletableFuture<>();

    void settle(T value, Throwable error) {
        if (error == null) {
            future.complete(value);
        } else {
            future.completeExceptionally(error);
        }
    }

    /** The failure, or null while running or after success. */
    public Exception getError() {
        try {
            future.getNow(null);
            return null;
        } catch (CompletionException e) {
            return (Exception) e.getCause();
        }
    }

    /** The Deferred of what step makes of this one once it has ended. */
    @SuppressWarnings("unchecked")
    public <R> Deferred<R> thenCompose(TaskStep step) {
        Deferred<R> next = new Deferred<>();
        future.whenComplete((value, error) -> {
            try {
                Object out = step.apply(this);
                if (out instanceof Deferred) {
                    ((Deferred<R>) out).future.whenComplete(next::settle);
                } else {
                    next.settle((R) out, null);
                }
            } catch (RuntimeException e) {
                next.settle(null, e);
            }
        });
        return next;
    }

    /** Waits for the value; a failure is thrown as it was given. */
    public T await(long timeout, TimeUnit unit) throws Exception {
        try {
            return future.get(timeout, unit);
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }
}
