package app.homepage.model

/**
 * Built from defaults, isUse is false and moduleLayout is an empty list.
 */
data class Homepage(
    val homepageSettings: HomepageSettings = HomepageSettings(),
    val isUse: Boolean = false
)
