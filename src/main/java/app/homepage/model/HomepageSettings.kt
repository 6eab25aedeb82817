/*
 * Serializable settings holding the module layouts. Both fields fall back to their defaults when
 * missing from the input.
 */
package app.homepage.model

import kotlinx.serialization.Serializable

@Serializable
data class HomepageSettings(
    val moduleLayout: List<ModuleLayout> = listOf(),
    val nativeHomepage: Int = 0
)
