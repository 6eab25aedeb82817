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
import b1.ColorParser
import f.f_2
import home.ui.HomeNavigationState
import w0.ResDrawable

@Composable
fun AppLogo() {
    val painter = painterResource(ResDrawable.defaultImage)
    // The image model comes from the navigation title, with the default drawable passed as painter
    // to f_2.a.
    Image(
        painter = f_2.a(
            ColorParser.imageModel(LocalContext.current, HomeNavigationState.instance.navTitle),
            painter = painter
        ),
        contentDescription = "App Logo",
        modifier = Modifier
            .background(Color.Transparent)
            .height(36.dp),
        contentScale = ContentScale.Fit
    )
}
