/*
 * Checks how ContextSizeResolver and ViewBoundSizeResolver work out a Size in pixels. For a
 * context the size comes from the display. For a view it comes from the layout params or else the
 * laid-out size, and the boolean flag decides whether padding is subtracted. A view that has not
 * been laid out makes size() suspend until a pre-draw pass finds it measured.
 */
package app.size

import android.view.View
import android.view.ViewGroup.LayoutParams
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SizeResolverTest {
    private val view = View(ApplicationProvider.getApplicationContext())

    private fun px(w: Int, h: Int) = Size(Dimension.Pixels(w), Dimension.Pixels(h))

    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    fun contextUsesTheLongerDisplaySide() = runBlocking {
        // At mdpi one dp is one pixel, so the 320x470 screen gives 470, used for both sides.
        assertEquals(px(470, 470), ContextSizeResolver(ApplicationProvider.getApplicationContext()).size())
    }

    @Test
    fun viewSizeComesFromParamsThenMeasuredSize() = runBlocking {
        view.setPadding(10, 20, 10, 20)
        view.layoutParams = LayoutParams(100, LayoutParams.WRAP_CONTENT)
        view.layout(0, 0, 300, 200)
        // The width of 100 minus left and right padding (10 + 10) is 80. A WRAP_CONTENT height
        // gives Undefined rather than the laid-out 200.
        assertEquals(Size(Dimension.Pixels(80), Dimension.Undefined), ViewBoundSizeResolver(view, true).size())

        view.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 30)
        // With padding removed, the explicit height of 30 is not used: both sides come from the
        // laid-out 300x200 less padding, giving 280 by 160. Without padding, the MATCH_PARENT
        // width takes the laid-out 300 and the explicit 30 is kept.
        assertEquals(px(280, 160), ViewBoundSizeResolver(view, true).size())
        assertEquals(px(300, 30), ViewBoundSizeResolver(view, false).size())
    }

    @Test
    fun unmeasuredViewWaitsForPreDraw() {
        view.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // UNDISPATCHED on Unconfined runs size() on this thread up to its first suspension, so it
        // is already waiting when the pre-draw passes below are dispatched.
        val size = CoroutineScope(Dispatchers.Unconfined).async(start = CoroutineStart.UNDISPATCHED) {
            ViewBoundSizeResolver(view, false).size()
        }
        view.viewTreeObserver.dispatchOnPreDraw()
        // A pre-draw before any layout still sees a zero-size view, so the resolver keeps waiting.
        assertFalse(size.isCompleted)

        view.layout(0, 0, 120, 90)
        view.viewTreeObserver.dispatchOnPreDraw()
        // Once the view is laid out at 120x90, the next pre-draw lets the resolver finish.
        assertTrue(size.isCompleted)
        assertEquals(px(120, 90), runBlocking { size.await() })
    }
}
