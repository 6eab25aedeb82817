/*
 * Shows products in rows of `columns` buttons: the first pageSize products at once, then one
 * four-item chunk of the rest each time LoadMoreEffect runs its block. The shown products are one
 * growing list at element 0 of a state list, pageIndex points at the next chunk, and hasMorePages
 * keeps LoadMoreEffect composed until every chunk has been added.
 */
package app.productlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.homepage.model.ProductItem
import app.product.ui.LoadMoreEffect
import app.product.ui.ProductButton

@Composable
fun ProductList(
    background: Color = Color.Transparent,
    columns: Int = 2,
    pageSize: Int = 30,
    productList: List<ProductItem>
) {

    // Guarda los primeros pageSize productos como único elemento de una lista mutable
    val mutableList = remember(productList) { mutableStateListOf(productList.take(pageSize)) }
    // Keyed on productList like the other states, so passing a new list resets paging to chunk 0.
    var pageIndex by remember(productList) { mutableStateOf(0) }

    // Agrupa los productos restantes en páginas de 4
    val pageIndexList = productList.drop(pageSize).chunked(4)
    // Starts true only when products remain past pageSize; for example, 40 products with pageSize
    // 30 leave 10, chunked as 4, 4 and 2, so three loads.
    var hasMorePages by remember(productList) { mutableStateOf(pageIndexList.size > pageIndex) }

    Surface(color = background) {
        Column(
            modifier = Modifier
                .padding(horizontal = 17.dp)
        ) {
            // Productos cargados, en filas de `columns`
            mutableList.forEach { items ->
                items.chunked(columns).forEach { row ->
                    BoxWithConstraints {
                        // 5 / 2 is integer division, so 2 is subtracted: a width of 360 dp with 2
                        // columns gives 180 - 2 = 178.
                        val buttonWidth = (maxWidth.value / columns - 5 / 2).toInt()
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(5.dp)
                        ) {
                            row.forEach { item ->
                                ProductButton(item, (buttonWidth))
                            }
                        }
                    }
                }
            }
            // Si hay mas paginas
            if (hasMorePages) {
                LoadMoreEffect {
                    if (pageIndex < pageIndexList.size) {
                        // Each item replaces element 0 with a new list, which the state list sees
                        // as a change, so the new item gets drawn.
                        pageIndexList[pageIndex].forEach { items ->
                            // Modificar el array de una manera soportable por compose
                            mutableList[0] = (mutableList[0] + items)
                        }
                        pageIndex++

                        // Si ya se cargaron todas las paginas
                        if (pageIndex >= pageIndexList.size) {
                            // Takes LoadMoreEffect out of composition after the last chunk.
                            hasMorePages = false
                        }
                    }

                }
            }
        }
    }
}
