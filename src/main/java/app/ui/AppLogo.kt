/*
 * Draws the shop logo at a fixed 36dp height. The logo URL from HomeNavigationState goes through
 * ImagePainter with ContentScale.Fit, which scales it to fit without cropping.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import util.ImageRequestBuilder
import image.ImagePainter
import home.ui.HomeNavigationState
import res.ResDrawable

@Composable
fun AppLogo() {
    // The default drawable is resolved on each composition and is passed only as the error
    // painter; no placeholder is given.
    val painter = painterResource(ResDrawable.defaultImage)
    // The image model comes from the navigation title, with the default drawable passed as error
    // to ImagePainter.create.
    Image(
        painter = ImagePainter.create(
            ImageRequestBuilder.build(LocalContext.current, HomeNavigationState.logoImageUrl),
            error = painter
        ),
        contentDescription = "App Logo",
        modifier = Modifier
            .background(Color.Transparent)
            .height(36.dp),
        contentScale = ContentScale.Fit
    )
}
