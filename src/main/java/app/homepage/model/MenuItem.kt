package app.homepage.model

/**
 * sortOrder defaults to 99, as in EventBannerImage; displayStatus defaults to false.
 */
data class MenuItem(
    val displayStatus: Boolean = false,
    val name: String = "",
    val redirectionUrl: String = "",
    val sortOrder: Int = 99
)
