/*
 * Price with the trailing character, drawn in showName's bold style.
 */
package app.ui.price

import androidx.compose.runtime.Composable

@Composable
fun showPrice(price: String) =
    showName("$price\uc6d0")
