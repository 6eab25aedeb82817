package banner

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp
import home.ui.HomeNavigationState
import util.LinkOpener

/**
 * The navigation menu's sections under the top bar: one link each for the shown ones (sortOrder 99
 * excluded), on the menu's background colour in its text colour.
 */
@Composable
fun HomeBannerSection() {
    val context = LocalContext.current
    Row(
        Modifier.fillMaxWidth()
            .background(HomeNavigationState.navMenuBackgroundColor)
            .horizontalScroll(rememberScrollState())
    ) {
        for (section in HomeNavigationState.navSections) {
            if (section.displayStatus && section.sortOrder != 99) {
                TextButton(onClick = { if (section.redirectionUrl.isNotEmpty()) LinkOpener.open(context, section.redirectionUrl) }) {
                    Text(section.name, color = HomeNavigationState.navMenuTextColor, fontSize = 14.sp)
                }
            }
        }
    }
}
