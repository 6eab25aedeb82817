/*
 * Renders one product as a flat, transparent Material button that stacks the product image above
 * its price block in a column of the caller's width. A click reads the product link at that moment
 * and passes it with the context to LinkOpener only when the link is non-empty, so an empty link
 * makes the click do nothing. Colors, padding and zero elevation match ProductRow, which places
 * the same parts side by side.
 */
package app.product.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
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
fun ProductButton(product: ProductItem, width: Int) {
    // Read during composition because the click lambda runs later, outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current

    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = Color.Transparent
    )

    val buttonContentPadding = PaddingValues(all = 6.dp)

    // Every elevation state is zero, so the button casts no shadow and does not lift when pressed,
    // hovered or focused.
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
        modifier = Modifier.width(width.dp),
        elevation = buttonElevation,
        colors = buttonColors,
        contentPadding = buttonContentPadding
    ) {
        Surface(color = Color.Transparent) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                ProductImage(
                    imageUrl = product.imageUrl(),
                    modifier = Modifier.fillMaxWidth(),
                    productName = product.name()
                )

                Spacer(modifier = Modifier.height(8.dp))

                showDiscountPrice(product.discount(), Modifier.fillMaxWidth(), product.name(), product.price())
            }
        }
    }
}
