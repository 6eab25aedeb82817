/*
 * Adapts a Glide bitmap request to a Compose Painter. A DisposableEffect keyed on the request
 * loads it into a CustomTarget, and the target's callbacks write Compose state, so the caller
 * recomposes when the bitmap arrives or the load fails. Disposing the effect clears the target.
 * That happens when the request changes or the composable leaves composition.
 */
package image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

object ImagePainter {
    /**
     * Runs the Glide request and paints its picture once loaded: placeholder until then, error if the
     * load fails, nothing where either is not given.
     */
    @Composable
    fun create(model: RequestBuilder<Bitmap>, placeholder: Painter? = null, error: Painter? = null): Painter {
        val context = LocalContext.current.applicationContext
        // Keying both states on model resets them when a different request is passed, so a new
        // request starts again from the placeholder and not from the previous picture or failure.
        var loaded by remember(model) { mutableStateOf<Painter?>(null) }
        var failed by remember(model) { mutableStateOf(false) }
        DisposableEffect(model) {
            val target = object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    loaded = BitmapPainter(resource.asImageBitmap())
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    failed = true
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            }
            model.into(target)
            // Clearing on dispose cancels a load still running for a request that is no longer
            // shown, so its callbacks stop writing state for it.
            onDispose { Glide.with(context).clear(target) }
        }
        // Before any result with no placeholder, this gives a transparent ColorPainter. After a
        // failure with error null, it also falls through to the transparent painter, not to the
        // placeholder.
        return loaded ?: (if (failed) error else placeholder) ?: ColorPainter(Color.Transparent)
    }
}
