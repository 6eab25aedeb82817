package app.ui

import androidx.compose.runtime.Composable
import app.chips.ButtonBar
import app.chips.ChipRow
import app.chips.TagBarScreen
import home.ui.HomeNavigationState

@Composable
fun StyleSwitcher() {
    val style = HomeNavigationState.instance.logoUrl

    // The style key is read from logoUrl; any value other than the two listed shows ButtonRow.
    when {
        style == "style_02" -> TagBarScreen.TagBar()
        style == "style_03" -> ChipRow()
        else                -> ButtonBar.ButtonRow()
    }
}
