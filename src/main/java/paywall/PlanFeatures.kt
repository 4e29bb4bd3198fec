package paywall

/**
 * What a plan offers in the app and on the web, each list with its heading; the app heading may
 * be missing.
 */
data class PlanFeatures(
    val appFeatures: List<String>,
    val webFeatures: List<String>,
    val appFeatureTitle: String?,
    val webFeatureTitle: String?
)
