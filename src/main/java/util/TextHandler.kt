/*
 * Copies a string to the system clipboard as a plain-text clip whose label and content are both
 * that string.
 */
package util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object TextHandler {
    /** Puts text on the clipboard. */
    fun handle(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }
}
