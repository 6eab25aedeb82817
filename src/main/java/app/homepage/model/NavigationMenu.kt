/*
 * Serializable navigation menu with colors and MenuItem entries. The colors default to empty
 * strings and the list to an empty list.
 */
package app.homepage.model

import kotlinx.serialization.Serializable

@Serializable
data class NavigationMenu(
    val backgroundColor: String = "",
    val menuItems: List<MenuItem> = listOf(),
    val textColor: String = ""
)
