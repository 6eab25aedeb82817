package app.homepage.model

/**
 * Both colours default to empty strings, not to a colour value.
 */
data class NavigationMenu(
    val backgroundColor: String = "",
    val menuItems: List<MenuItem> = listOf(),
    val textColor: String = ""
)
