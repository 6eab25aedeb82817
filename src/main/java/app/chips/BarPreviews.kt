/*
 * Provides two composable lambdas for slot content. One draws the app logo. The other draws a
 * left-aligned row of navigation items read from HomeNavigationState's navMenus.
 */
package app.chips

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.AppLogo
import app.ui.BottomNavItem
import home.ui.HomeNavigationState

object BarPreviews {
    /**
     * Because it is a lambda value, callers can pass it straight to a Surface content parameter.
     */
    val placeholderPreview: @Composable () -> Unit = {
        AppLogo()
    }
    val chipRowPreview: @Composable () -> Unit = {
        val navState = HomeNavigationState
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Only visible menus, skipping the reserved sort order 99
            for (nav in navState.navMenus) {
                if ( nav.displayStatus && nav.sortOrder != 99 ) {
                    // Spacing comes before each item, so every shown menu gets an 8 dp gap ahead
                    // of it and the last one has no trailing gap.
                    Spacer(
                        modifier = Modifier.width(8.dp)
                    )
                    BottomNavItem(
                        gnbItem = nav
                    )
                }
            }
        }
    }
}
