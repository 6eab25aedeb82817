/*
 * Renders a one-line, bold 12sp label at full width and a fixed 22dp height; showPrice reuses it
 * for prices.
 */
package app.ui.price

import app.theme.DefaultColors
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * With softWrap off and maxLines 1, text wider than the row ends in an ellipsis and the 22dp
 * height never grows.
 */
@Composable
fun showName(name: String) = Text(
    text = name,
    modifier = Modifier
        .fillMaxWidth()
        .height(22.dp),
    color = DefaultColors.textColor(),
    fontSize = 12.sp,
    fontWeight = FontWeight.Bold,
    overflow = TextOverflow.Ellipsis,
    softWrap = false,
    maxLines = 1,
    style = TextStyle(textDecoration = TextDecoration.None),
)
