/*
 * Renders one product as a flat, transparent Material button with the image on the left and the
 * price block on the right, both given the caller's width. A click passes the product link with
 * the context to LinkOpener only when the link is non-empty. Unlike ProductButton, the button
 * itself has no width modifier, so its size follows its content.
 */
package app.product.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.homepage.model.ProductItem
import app.ui.price.showDiscountPrice
import util.LinkOpener

@Composable
fun ProductRow(product: ProductItem, width: Int) {
    // Captured during composition for use inside the click lambda.
    val context = LocalContext.current

    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = Color.Transparent
    )

    val buttonContentPadding = PaddingValues(all = 6.dp)

    val buttonElevation = ButtonDefaults.elevation(
        defaultElevation = 0.dp,
        pressedElevation = 0.dp,
        disabledElevation = 0.dp,
        hoveredElevation = 0.dp,
        focusedElevation = 0.dp
    )

    Button(
        onClick = {
            val link = product.link()
            if (link.isNotEmpty()) LinkOpener.open(context, link)
        },
        elevation = buttonElevation,
        colors = buttonColors,
        contentPadding = buttonContentPadding
    ) {
        // Both parts are top-aligned with a 16dp gap. For example, a width of 100 gives two 100dp
        // slots separated by 16dp.
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.Top) {
            ProductImage(
                imageUrl = product.imageUrl(),
                modifier = Modifier.width(width.dp),
                productName = product.name()
            )

            showDiscountPrice(product.discount(), Modifier.width(width.dp), product.name(), product.price())
        }
    }
}
