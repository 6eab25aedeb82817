/*
 * Declares a suspending source of a Size, annotated for main-thread calls.
 */
package app.size

import androidx.annotation.MainThread

interface SizeResolver {
    @MainThread
    suspend fun size(): Size
}
