/*
 * Exposes the app logo as a composable lambda for use as slot content.
 */
package app.chips

import androidx.compose.runtime.Composable
import app.ui.AppLogo

object ExtraPreviews {
    val extraPreview: @Composable () -> Unit = {
        AppLogo()
    }
}
