/*
 * Serializable data with a logo, colors, a template name and a GnbItem list. Missing fields decode
 * to defaults, such as #FFFFFF for the background.
 */
package app.homepage.model

import kotlinx.serialization.Serializable

@Serializable
data class Gnb(
    val appLogo: String = "",
    val backgroundColor:String = "#FFFFFF",
    val designTemplate:String = "style_01",
    val gnbItems: List<GnbItem> = listOf(),
    val gnbNo: Int = 0
)
