/*
 * Draws a one-dp divider whose colour is parsed from a fixed hex string.
 */
package app.ui

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import util.ColorParser

@Composable
fun ThinDivider() {
    Divider(
        color = ColorParser.parseColor("#D6DAE1"),
        thickness = 1.dp
    )
}
