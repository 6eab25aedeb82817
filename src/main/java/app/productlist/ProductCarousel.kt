/*
 * Shows products in a horizontally scrolling row that starts with one page and grows by appended
 * chunks. ProductCarousel keeps three pieces of state keyed on productList: the shown chunks, the
 * index of the next unshown chunk, and whether any chunks remain. While chunks remain,
 * ProductPager passes that state to PagedProductList, whose LoadMoreEffect block appends the next
 * chunk and advances the index. Once the last chunk is added, a 48 dp spacer replaces the pager.
 */
package app.productlist

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.homepage.model.ProductItem
import app.product.ui.LoadMoreEffect
import app.product.ui.ProductButton

@Composable
fun ProductCarousel(
    backgroundColor: Color = Color.Transparent,
    itemsPerPage: Int = 30,
    productList: List<ProductItem>
) {

    // Holds chunks, not single products, and starts with one element: the first itemsPerPage
    // products. Keying on productList resets it when a new list arrives.
    val pagedProductList = remember(productList) { mutableStateListOf(productList.take(itemsPerPage)) }
    // Products beyond the first page are appended three at a time
    val list = productList.drop(itemsPerPage).chunked(3)
    // Index into list of the next chunk to append; 0 means only the first page is shown.
    val currentIndex = remember(productList) { mutableStateOf(0) }
    // Computed once per productList; for example, 35 products with 30 per page leave chunks of 3
    // and 2, so this starts true.
    val hasMore = remember(productList) { mutableStateOf(list.size > currentIndex.value) }

    Surface(color = backgroundColor) {
        Column {
            BoxWithConstraints() {
                // Shadows the BoxWithConstraints maxWidth with an integer width that fits 2.5
                // items across, truncated; a 400 dp box gives 160.
                val maxWidth = (maxWidth.value / 2.5).toInt()

                Row(
                    Modifier.horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    Spacer(Modifier.width(12.dp))

                    // Flattens the shown chunks in order, so the first page comes before each
                    // appended chunk.
                    for (itemDetail in pagedProductList) {
                        for(product in itemDetail){
                            ProductButton(product, maxWidth)
                        }
                    }

                    Spacer(Modifier.width(12.dp))
                }
            }

            // With itemsPerPage or fewer products, list is empty, hasMore starts false, and only
            // the spacer shows.
            if (hasMore.value) {
                ProductPager(currentIndex, list, pagedProductList, hasMore)
            } else {
                ShowListSpacer()
            }
        }
    }
}

@Composable
private fun PagedProductList(currentIndex: MutableState<Int>, list: List<List<ProductItem>>, pagedProductList: SnapshotStateList<List<ProductItem>>, hasMore: MutableState<Boolean>) {
    Surface(
        modifier = Modifier.padding(horizontal = 20.dp),
        color = Color.Transparent,
    ) {


        LoadMoreEffect {
            // The bound check makes further runs harmless after the last chunk. With two chunks,
            // the first run adds chunk 0 and sets the index to 1. The second run adds chunk 1,
            // reaches 2, and clears hasMore, which removes this pager.
            if (currentIndex.value < list.size) {
                pagedProductList.add(list[currentIndex.value])
                currentIndex.value++

                if (currentIndex.value >= list.size) {
                    hasMore.value = false
                }
            }
        }
    }
}

@Composable
private fun ListSpacer() {
    Spacer(
        modifier = Modifier
            .height(48.dp)
            .fillMaxWidth()
    )
}

/**
 * Passes the shared carousel state unchanged to the private PagedProductList.
 */
@Composable
fun ProductPager(currentIndex: MutableState<Int>,
                 list: List<List<ProductItem>>,
                 pagedProductList: SnapshotStateList<List<ProductItem>>,
                 hasMore: MutableState<Boolean>) {
    PagedProductList(
        currentIndex,
        list,
        pagedProductList,
        hasMore
    )
}

@Composable
fun ShowListSpacer() {
     ListSpacer()
}
