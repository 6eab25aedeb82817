package app.homepage.model

import kotlinx.serialization.Serializable

/**
 * One product of a product-list module. productPrice is the regular price, discountPrice the
 * price after discount (empty when there is none).
 */
@Serializable
data class ProductItem(
    val productName: String = "",
    val productPrice: String = "",
    val discountPrice: String = "",
    val productImage: String = "",
    val productLink: String = ""
) {
    fun name() = productName
    fun price() = productPrice
    fun discount() = discountPrice
    fun imageUrl() = productImage
    fun link() = productLink
}
