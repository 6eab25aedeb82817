package app.size

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

interface ViewSizeResolver<T : View> : SizeResolver {

    /**
     * The current [View] being used to calculate the size.
     */
    val view: T

    /**
     * If 'true', the view's padding is subtracted from the resolved size.
     */
    val subtractPadding: Boolean

    /**
     * Helpers that resolve the size of a [ViewSizeResolver]'s view.
     */
    object ViewSizeResolvers {

        suspend fun <T : View> resolveSize(resolver: ViewSizeResolver<T>): Size {
            // Return right away if the view already has a size.
            val size = computeSize(resolver)
            if (size != null) return size

            // Suspends until a pre-draw pass finds both sides measurable; cancelling removes the
            // listener.
            return suspendCancellableCoroutine { cont ->
                val viewTreeObserver = resolver.view.viewTreeObserver
                val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
                    // Guards against resuming twice if onPreDraw runs again before the removal
                    // takes effect.
                    private var isResumed = false

                    override fun onPreDraw(): Boolean {
                        val size = computeSize(resolver)
                        if (size != null) {
                            removeOnPreDrawListener(resolver, viewTreeObserver, this)

                            if (!isResumed) {
                                isResumed = true
                                cont.resume(size)
                            }
                        }
                        // Always lets the draw proceed; this listener only reads sizes.
                        return true
                    }
                }

                // Wait until the next round to calculate the size.
                viewTreeObserver.addOnPreDrawListener(preDrawListener)

                cont.invokeOnCancellation {
                    removeOnPreDrawListener(resolver, viewTreeObserver, preDrawListener)
                }
            }
        }

        private fun <T : View> removeOnPreDrawListener(
            resolver: ViewSizeResolver<T>,
            observer: ViewTreeObserver,
            listener: ViewTreeObserver.OnPreDrawListener,
        ) {
            // Removing from an observer that is no longer alive throws, so the view's current
            // observer is used instead.
            if (observer.isAlive) {
                observer.removeOnPreDrawListener(listener)
            } else {
                resolver.view.viewTreeObserver.removeOnPreDrawListener(listener)
            }
        }

        private fun <T : View> computeSize(resolver: ViewSizeResolver<T>): Size? {
            // One unresolved side makes the whole size null, so the caller keeps waiting for
            // another pass.
            val widthDimen = getWidthDimension(resolver) ?: return null
            val heightDimen = getHeightDimension(resolver) ?: return null

            return Size(widthDimen, heightDimen)
        }

        private fun <T : View> getWidthDimension(resolver: ViewSizeResolver<T>): Dimension? {
            val layoutParams = resolver.view.layoutParams
            // Missing layout params become -1, the MATCH_PARENT value, so this side falls through
            // to the view's measured width.
            val paramSize = layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT

            // The horizontal padding is only subtracted when 'subtractPadding' is set.
            val paddingOffset = if (resolver.subtractPadding) {
                resolver.view.paddingLeft + resolver.view.paddingRight
            } else {
                0
            }

            return computeDimension(resolver, paramSize, resolver.view.width, paddingOffset)
        }

        private fun <T : View> getHeightDimension(resolver: ViewSizeResolver<T>): Dimension? {
            val layoutParams = resolver.view.layoutParams
            val paramSize = layoutParams?.height ?: ViewGroup.LayoutParams.MATCH_PARENT

            // The vertical padding is only subtracted when 'subtractPadding' is set.
            val paddingOffset = if (resolver.subtractPadding) {
                resolver.view.paddingTop + resolver.view.paddingBottom
            } else {
                0
            }

            return computeDimension(resolver, paramSize, resolver.view.height, paddingOffset)
        }

        // Compute a single dimension. This returns with the first match from the
        // following priority order:
        //   1) WRAP_CONTENT layout params give an undefined dimension
        //   2) the view's layout params
        //   3) the current width/height of the view
        private fun <T : View> computeDimension(
            resolver: ViewSizeResolver<T>,
            paramSize: Int,
            viewSize: Int,
            paddingOffset: Int,
        ): Dimension? {
            // Checked before any padding math, so a wrapping side stays undefined even when the
            // view already has a measured size.
            if (paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
                return Dimension.Undefined
            }

            // Subtract the padding if the dimension was provided by the view
            // or its layout params.
            val paramDimensionWithoutPadding = paramSize - paddingOffset
            // MATCH_PARENT and sizes no larger than the padding fall through, e.g. 100 with
            // padding 60+50 gives -10.
            if (paramDimensionWithoutPadding > 0) {
                return Dimension.Pixels(paramDimensionWithoutPadding)
            }

            // The layout params gave no usable size, so fall back to the view's
            // current size without its padding.
            val viewDimensionWithoutPadding = viewSize - paddingOffset
            // E.g. a measured width of 300 with padding 16+16 gives Pixels(268).
            if (viewDimensionWithoutPadding > 0) {
                return Dimension.Pixels(viewDimensionWithoutPadding)
            }

            // The view has zero, invalid dimensions. Return null to try again when
            // the view has a non-zero size.
            return null
        }
    }
}
