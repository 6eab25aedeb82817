/*
 * Draws a transparent text button, 72 dp wide, with CopyButtonLabel inside, and on click passes
 * its text and the current context to TextHandler.handle.
 */
package app.ui.copy

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import util.TextHandler

@Composable
fun CopyButton(text: String = "") {
    // Read during composition so the click lambda can hand the context to TextHandler.
    val context = LocalContext.current
    // Blank text, including the empty default, makes the click do nothing.
    TextButton(
        onClick = {
            if (!text.isBlank())
                TextHandler.handle(context, text)
        }, modifier = Modifier
            .padding(horizontal = 0.dp, vertical = 0.dp)
            .width(72.dp), colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent)
    ) {
        CopyButtonLabel()
    }
}
