/*
 * Shows a product list as rows in a padded column: first the leading listSize items, then one more
 * group of three each time LoadMoreEffect fires, until no groups remain. All state is keyed on
 * productList, so a new list resets the paging.
 */
package app.productlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.homepage.model.ProductItem
import app.product.ui.LoadMoreEffect
import app.product.ui.ProductRow

@Composable
fun ProductRowList(
    color: Color = Color.Transparent,
    listSize: Int = 30,
    productList: List<ProductItem>
) {
    val index = remember(productList) { mutableStateOf(0) }
    // Holds lists of items; it starts with one element, the first listSize items.
    val listState = remember(productList) { mutableStateListOf(productList.take(listSize)) }
    // With 37 items and listSize 30, the remaining 7 form groups of 3, 3 and 1.
    val list = productList.drop(listSize).chunked(3)

    val canLoad = remember(productList) {
        mutableStateOf(list.size > index.value)
    }
    Surface(color = color) {
        Column(modifier = Modifier.padding(horizontal = 17.dp),verticalArrangement= Arrangement.spacedBy(17.dp)) {

            listState.forEach {  items->

                items.forEach{ item ->
                    BoxWithConstraints {
                        // 5 / 2 is integer division, so a 360 dp width gives 180 - 2 = 178.
                        ProductRow(product = item, width = (maxWidth.value / 2 - 5 / 2).toInt())
                    }
                }
            }


            // Already false at start when there are no more than listSize items.
            if(canLoad.value)
            LoadMoreEffect {

                // Keeps list[index.value] in bounds.
                if (index.value < list.size){
                    listState.add(list[index.value])
                    index.value++
                    if (index.value >= list.size)
                        canLoad.value = false

                }
            }
        }

    }
}
