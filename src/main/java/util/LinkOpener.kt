package util

import android.content.Context
import android.content.Intent

object LinkOpener {
    /**
     * Shows url in the main web screen, started as the intro starts it (action = package name); its
     * presenter loads the url of a "native_to_web_redirect_url" call.
     */
    fun open(context: Context, url: String) {
        context.startActivity(
            Intent(context.packageName)
                .putExtra("CALL_TO_FROM", "native_to_web_redirect_url")
                .putExtra("url", url)
        )
    }
}
