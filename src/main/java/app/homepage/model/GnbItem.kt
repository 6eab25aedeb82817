/*
 * One serializable GnbItem. Every field is optional when decoding, and displayStatus stays false
 * unless the input sets it.
 */
package app.homepage.model

import kotlinx.serialization.Serializable

@Serializable
data class GnbItem(
    val displayStatus: Boolean = false,
    val image: String = "",
    val name: String = "",
    val redirectionUrl: String = "",
    val sortOrder: Int = 0,
    val type: String = ""
)
