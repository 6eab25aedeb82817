package app.theme

import androidx.compose.ui.graphics.Color

/** Colours of the native home screen where the homepage settings give none. */
object DefaultColors {
    fun textColor() = Color(0xFF222222)
    fun buttonTextColor() = Color(0xFF444B59)
    fun defaultColor() = Color(0xFF222222)
}
