package app.product.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The "more" button under a product list: each tap hands on to onLoadMore, which adds the next chunk. */
@Composable
fun LoadMoreEffect(onLoadMore: () -> Unit) =
    OutlinedButton(onClick = onLoadMore, modifier = Modifier.fillMaxWidth(), content = ButtonLabelHolder.label)
