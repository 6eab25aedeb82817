package app.ui

import androidx.compose.runtime.Composable
import app.chips.ButtonRow
import app.chips.ChipRow
import app.chips.TagBar
import home.ui.HomeNavigationState

@Composable
fun StyleSwitcher() {
    val style = HomeNavigationState.navDesignTemplate

    // The style key is read from navDesignTemplate; any value other than the two listed shows ButtonRow.
    when {
        style == "style_02" -> TagBar()
        style == "style_03" -> ChipRow()
        else                -> ButtonRow()
    }
}
