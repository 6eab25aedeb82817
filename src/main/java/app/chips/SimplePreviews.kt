/*
 * Wraps the app logo in a composable lambda that can be passed as slot content.
 */
package app.chips

import androidx.compose.runtime.Composable
import app.ui.AppLogo

object SimplePreviews {
    val simplePreview: @Composable () -> Unit = {
        AppLogo()
    }
}
