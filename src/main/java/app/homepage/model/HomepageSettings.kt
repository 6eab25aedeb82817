package app.homepage.model

/**
 * Defaults give an empty moduleLayout; nativeHomepage is a plain Int starting 0.
 */
data class HomepageSettings(
    val moduleLayout: List<ModuleLayout> = listOf(),
    val nativeHomepage: Int = 0
)
