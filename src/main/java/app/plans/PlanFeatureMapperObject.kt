package app.plans

import app.billing.PremiumFeature
import app.billing.SubscriptionPlan
import app.paywall2.Feature

/**
 * The mappers of PlanFeatureMapper.kt, called as PlanFeatureMapper.x(...).
 */
object PlanFeatureMapper {
    fun mapFeature(feature: Feature): PremiumFeature = app.plans.mapFeature(feature)

    fun parsePlan(plan: String): SubscriptionPlan = app.plans.parsePlan(plan)
}
