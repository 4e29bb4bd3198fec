/*
 * Holds two lists of feature lines, app and web, each with an optional title.
 */
package paywall

data class Features(
    val app: List<String>,
    val web: List<String>,
    val appFeatureTitle: String?,
    val webFeatureTitle: String?
)
