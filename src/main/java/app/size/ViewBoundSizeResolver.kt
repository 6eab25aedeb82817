/*
 * Resolves the size of the given view, minus its padding when asked, through the shared view size
 * helpers; equality and hashing use the view and the padding flag.
 */
package app.size

import android.view.View

class ViewBoundSizeResolver<T : View>
constructor(
    override val view: T,
    override val subtractPadding: Boolean,
) : ViewSizeResolver<T> {

    override suspend fun size(): Size {
        // May suspend until a pre-draw pass gives the view a non-zero size.
        return ViewSizeResolver.ViewSizeResolvers.resolveSize(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ViewBoundSizeResolver<*> &&
            view == other.view &&
            subtractPadding == other.subtractPadding
    }

    override fun hashCode(): Int {
        var result = view.hashCode()
        result = 31 * result + subtractPadding.hashCode()
        return result
    }
}
