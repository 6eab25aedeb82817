/*
 * Holds one shared label composable. Its RowScope receiver matches the content slot type of a
 * Material Button, so it can be passed directly as button content.
 */
package app.product.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import res.StringRes
import app.theme.DefaultColors

object ButtonLabelHolder {
    /**
     * Bold 12sp text from the string resource, colored by the theme's button text color, with
     * decoration set to none.
     */
    val label: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringRes.buttonLabel),
            color = DefaultColors.buttonTextColor(),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            style = TextStyle(textDecoration = TextDecoration.None)
        )
    }
}
