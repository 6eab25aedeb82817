/*
 * Shows a product picture loaded from a URL, scaled by width, with the product name as its content
 * description. The request is built from the current context and URL, and the bundled placeholder
 * drawable is passed as both the placeholder and the error painter.
 */
package app.product.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import image.ImagePainter
import res.ResDrawable
import util.ImageRequestBuilder

@Composable
fun ProductImage(imageUrl: String, modifier: Modifier, productName: String) {
    val placeholder = painterResource(id = ResDrawable.placeholder)

    val imageRequest = ImageRequestBuilder.build(LocalContext.current, imageUrl)

    Image(
        painter = ImagePainter.create(
            model = imageRequest,
            placeholder = painterResource(id = ResDrawable.placeholder),
            error = placeholder
        ),
        contentDescription = productName,
        modifier = modifier,
        contentScale = ContentScale.FillWidth
    )
}
