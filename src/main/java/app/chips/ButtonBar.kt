/*
 * Draws a 54 dp bar filled with HomeNavigationState's background color, with the logo lambda at
 * the left and the chip row lambda at the right. Both sit in transparent Surfaces so the bar color
 * shows through, and there are 20 dp margins at each end.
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
import home.ui.HomeNavigationState

@Composable
fun ButtonRow() {

    val navState = HomeNavigationState
    val background = navState.navBackgroundColor
    Row(
        modifier = Modifier
            .background(background)
            .height(54.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Spacer(Modifier.width(20.dp))
        Surface(
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 9.dp),
            color = Color.Transparent,
            content = BarPreviews.placeholderPreview
        )

        // As the only weighted child, this spacer takes all the leftover width and pushes the
        // chips to the right.
        Spacer(
            modifier = Modifier.weight(1f)
        )


        // Padding of 17 dp top and bottom leaves 20 dp of the 54 dp height for the chips, against
        // 36 dp for the logo.
        Surface(
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 17.dp),
            color = Color.Transparent,
            content = BarPreviews.chipRowPreview
        )
        Spacer(
            modifier = Modifier.width(20.dp)
        )

    }
}
