/*
 * Resolves a square size from the context's display metrics, using the longer screen side for both
 * width and height whatever the orientation.
 */
package app.size

import android.content.Context
import kotlin.math.max

internal class ContextSizeResolver(
    private val context: Context
) : SizeResolver {

    override suspend fun size(): Size {
        val metrics = context.resources.displayMetrics
        // For example, a 1080 by 2340 display gives 2340 pixels for each side.
        val maxSize = Dimension.Pixels(max(metrics.widthPixels, metrics.heightPixels))
        return Size(maxSize, maxSize)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ContextSizeResolver && context == other.context
    }

    override fun hashCode() = context.hashCode()
}
