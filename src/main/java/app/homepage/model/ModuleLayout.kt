/*
 * Serializable settings for one homepage module. It carries style fields and a sort position
 * alongside banner images, products, a Gnb and a navigation menu.
 */
package app.homepage.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so input may omit any of them. Nested objects default to fresh
 * instances, and lists default to empty lists, never null.
 */
@Serializable
data class ModuleLayout(
    val backgroundColor:String = "",
    val categoryName:String = "",
    val categoryNameColor:String = "",
    val designTemplate:String = "",
    val displayDuration:Int = 0,
    val eventBannerImages: List<EventBannerImage> = listOf(),
    val fontSize:Int = 0,
    val gnb: Gnb = Gnb(),
    val initialDisplay:Int = 0,
    val isDisplay:Boolean = false,
    val nameAlignment:String = "",
    val navigationMenu: NavigationMenu = NavigationMenu(),
    val productList:List<ProductItem> = listOf(),
    val sortOrder:Int = 0,
    val type:String = "",
    val viewAllDisplay:Boolean = false,
    val viewAllRedirectLink:String = ""
)
