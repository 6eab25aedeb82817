/*
 * One serializable menu entry. When the input omits them, sortOrder becomes 99 and displayStatus
 * becomes false.
 */
package app.homepage.model

import kotlinx.serialization.Serializable

@Serializable
data class MenuItem(
    val displayStatus: Boolean = false,
    val name: String = "",
    val redirectionUrl: String = "",
    val sortOrder: Int = 99
)
