/*
 * Draws a price followed by a fixed trailing character and struck through, in normal weight, with
 * the same size and one-line layout as showName.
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
 * Normal weight and LineThrough set it apart from the bold showPrice line that showDiscountPrice
 * places above it.
 */
@Composable
fun showStrikePrice(price: String) = Text(
    text = "$price\uc6d0",
    modifier = Modifier
        .fillMaxWidth()
        .height(22.dp),
    color = DefaultColors.textColor(),
    fontSize = 12.sp,
    fontWeight = FontWeight.Normal,
    overflow = TextOverflow.Ellipsis,
    softWrap = false,
    maxLines = 1,
    style = TextStyle(textDecoration = TextDecoration.LineThrough),
)
