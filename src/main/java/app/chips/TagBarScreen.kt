/*
 * Draws a 54dp-high bar with two groups of navigation items from HomeNavigationState.navMenus and
 * a centered preview between them. Both groups walk the same menu list in order and skip menus
 * whose displayStatus is false. The left group draws only sortOrder 0, and the right group draws
 * every other value except 99. Each menu that a group does not draw still adds a 28dp gap there.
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
fun TagBar() {
    val navMenus = HomeNavigationState.navMenus

    Row(
        modifier = Modifier
            .background(HomeNavigationState.navBackgroundColor)
            .height(54.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Spacer(modifier = Modifier.width(20.dp))
        Surface(
            modifier = Modifier.padding(vertical = 17.dp),
            color = Color.Transparent
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                for (menu in navMenus) {
                    if (menu.displayStatus) {
                        // Only sortOrder 0 renders in this group, followed by an 8dp gap; every
                        // other displayed menu adds 28dp.
                        if (menu.sortOrder == 0 && menu.sortOrder != 99) {
                            BottomNavItem(menu)
                            Spacer(modifier = Modifier.width(8.dp))
                        } else {
                            Spacer(modifier = Modifier.width(28.dp))
                        }
                    }
                }
            }
        }
        // These two equal weights split the leftover width, so the preview sits with equal gaps to
        // both menu groups.
        Spacer(modifier = Modifier.weight(1f))
        Surface(
            modifier = Modifier.padding(vertical = 9.dp),
            color = Color.Transparent,
            content = SimplePreviews.simplePreview
        )
        Spacer(modifier = Modifier.weight(1f))
        Surface(
            modifier = Modifier.padding(vertical = 17.dp),
            color = Color.Transparent,
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                for (menu in navMenus) {
                    if (menu.displayStatus) {
                        // This mirrors the left group: sortOrder 0 or 99 gives a 28dp gap, and any
                        // other value adds 8dp before its item. For example, displayed sortOrders
                        // 0, 3, 99 give a left group of item, 8dp, 28dp, 28dp and a right group of
                        // 28dp, 8dp, item, 28dp, so sortOrder 99 is drawn in neither group.
                        if (menu.sortOrder == 0 || menu.sortOrder == 99) {
                            Spacer(modifier = Modifier.width(28.dp))
                        } else {
                            Spacer(modifier = Modifier.width(8.dp))
                            BottomNavItem(menu)
                        }
                    }
                }
            }
        }
        Spacer(modifier = Modifier.width(20.dp))
    }
}
