/*
 * Renders the home screen as a full-size white surface with one top-aligned column: style
 * switcher, divider, then the banner section and its divider, then the footer. The banner pair
 * shows only when HomeNavigationState has a visible, non-empty section list.
 */
package home.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui.StyleSwitcher
import app.ui.ThinDivider
import footer.HomeFooter
import banner.HomeBannerSection

object HomePageUI {

    @Composable
    fun HomeScreenContent() {
        Surface(color = Color.White, modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                StyleSwitcher()
                ThinDivider()

                // 노출 섹션 영역
                if (HomeNavigationState.hasVisibleSection && HomeNavigationState.navSections.isNotEmpty()) {
                    HomeBannerSection()
                    // Inside the condition, so a hidden banner leaves no doubled divider.
                    ThinDivider()
                }
                HomeFooter()
            }
        }
    }

}
