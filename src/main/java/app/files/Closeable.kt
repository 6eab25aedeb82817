package app.files

import java.io.Closeable

/**
 * Closes [closeable] if it is not null; a failure while closing is added as suppressed to [cause].
 * @param closeable resource to be closed
 * @param cause exception that may have been thrown from the block
 */
public fun closeFinally(closeable: Closeable?, cause: Throwable?): Unit {
    when {
        closeable == null -> {}
        // With no earlier failure, an exception from close reaches the caller.
        cause == null -> closeable.close()
        else ->
            try {
                closeable.close()
            } catch (closeException: Throwable) {
                // The block's exception stays primary and is not replaced by the close failure.
                cause.addSuppressed(closeException)
            }
    }
}
