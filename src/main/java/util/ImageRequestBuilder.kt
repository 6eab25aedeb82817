package util

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

object ImageRequestBuilder {
    /** A Glide request for the image at url, kept across recompositions; image.ImagePainter runs it. */
    @Composable
    fun build(context: Context, url: String): RequestBuilder<Bitmap> =
        remember(url) { Glide.with(context.applicationContext).asBitmap().load(url) }
}
