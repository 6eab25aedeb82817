/*
 * Top-level serializable homepage data. isUse keeps that serial name, but its JVM getter is named
 * isActive.
 */
package app.homepage.model

import kotlinx.serialization.Serializable

@Serializable
data class Homepage(
    val homepageSettings: HomepageSettings = HomepageSettings(),
    @get:JvmName("isActive") val isUse: Boolean = false
)
