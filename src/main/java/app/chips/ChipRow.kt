/*
 * Draws a 54dp-high bar from HomeNavigationState's menu list and background colour, with 20dp
 * margins at both ends. A left block holds only empty space, ExtraPreviews.extraPreview sits
 * between two equally weighted spacers, and a right block draws the menu items through
 * BottomNavItem. Both side blocks loop over the same navMenus list and skip items whose
 * displayStatus is false, so the two blocks stay in step with each other.
 */
package app.chips

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.BottomNavItem
import home.ui.HomeNavigationState

@Composable
fun ChipRow() {
    val navState = HomeNavigationState
    val navMenus = navState.navMenus
    Row(
        modifier = Modifier
            .background(navState.navBackgroundColor)
            .height(54.dp),

        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Spacer(modifier = Modifier.width(20.dp))

        Surface(
            color = Color.Transparent,
            modifier = Modifier.padding(vertical = 17.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Nothing visible is drawn here. The block only takes up 28dp for each displayed
                // item, so three displayed items give 84dp. Items with sortOrder 99 still count
                // here even though the right block does not draw them.
                for (navItem in navMenus) {
                    if (navItem.displayStatus) {
                        Spacer(modifier = Modifier.width(28.dp))
                    }
                }
            }
        }

        // weighted spacers on both sides keep the middle surface centred
        Spacer(modifier = Modifier.weight(1f))

        // The content is the extraPreview value passed as it stands. Its 9dp vertical padding
        // gives it more height than the 17dp-padded side blocks.
        Surface(
            color = Color.Transparent,
            modifier = Modifier.padding(vertical = 9.dp),
            content = ExtraPreviews.extraPreview
        )

        Spacer(modifier = Modifier.weight(1f))

        Surface(
            color = Color.Transparent,
            modifier = Modifier.padding(vertical = 17.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                for (navItem in navMenus) {
                    if (navItem.displayStatus) {
                        // Items with sortOrder 99 are not drawn even when displayed. Every other
                        // item gets an 8dp gap in front of it, so four drawn items add 32dp of
                        // gaps.
                        if (navItem.sortOrder != 99) {
                            Spacer(modifier = Modifier.width(8.dp))

                            BottomNavItem(gnbItem = navItem)
                        }
                    }
                }
            }
        }

        Spacer(modifier = Modifier.width(20.dp))
    }
}
