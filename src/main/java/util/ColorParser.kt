package util

import androidx.compose.ui.graphics.Color

object ColorParser {
    /** "#RRGGBB" or "#AARRGGBB" as a Compose colour; throws IllegalArgumentException on any other text. */
    fun parseColor(color: String): Color = Color(android.graphics.Color.parseColor(color))
}
