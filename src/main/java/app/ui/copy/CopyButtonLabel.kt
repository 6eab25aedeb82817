/*
 * Shows the copy label from string resources as 12 sp text in the default text colour.
 */
package app.ui.copy

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.theme.DefaultColors
import res.StringRes

@Composable
fun CopyButtonLabel() = Text(text = stringResource(StringRes.copyLabel), color = DefaultColors.textColor(), fontSize = 12.sp)
