package app.paywall2

/**
 * The feature table of PlanFeatures.kt, called as PlanFeatures.getFeaturesByPlan().
 */
object PlanFeatures {
    fun getFeaturesByPlan(): Map<Plan, Array<Feature>> = app.paywall2.getFeaturesByPlan()
}
