/*
 * Lays out an optional name and a price block in a centered column, showing a sale price over a
 * struck-through regular price only when the two differ.
 */
package app.ui.price

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun showDiscountPrice(
    discountedPrice: String,
    modifier: Modifier = Modifier,
    name: String,
    regularPrice: String,
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        if(name.isNotBlank()) {
            showName(name)
        }

        // Example: "9,000" and "12,000" give a bold 9,000 line over a struck 12,000 line. An equal
        // or blank discounted price goes to the else branch, which shows regularPrice alone, with
        // its suffix even when it is blank.
        if(discountedPrice.isNotBlank() && discountedPrice != regularPrice) {

            if(discountedPrice.isNotBlank()) {
                showPrice(discountedPrice)
            }

            if(regularPrice.isNotBlank()) {
                showStrikePrice(regularPrice)
            }
        }

        else
            showPrice(regularPrice)
    }

}
