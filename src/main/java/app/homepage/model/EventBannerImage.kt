/*
 * One serializable banner image. Any field missing from decoded input takes its default here, such
 * as the 360 by 180 size.
 */
package app.homepage.model

import kotlinx.serialization.Serializable

@Serializable
data class EventBannerImage(
    val bannerDescription: String = "",
    val imageName: String = "",
    val imageWidth: Int = 360,
    val imageHeight: Int = 180,
    val imageUrl: String = "",
    val redirectionLink: String = "",
    val sortOrder: Int = 99
)
