/*
 * Builds the feature names, descriptions and labels shown on a plan tab. Each plan is first sorted
 * into a tier, and that tier picks the array and string resources read through the context.
 */
package app.plans.tabs

import android.content.Context
import billing.plans.PlanDetails
import di.module.PlanArrayRes
import di.module.PlanStringRes
import paywall.PlanFeatures

class PlanTabMapper {
    /**
     * Resource ids keyed by tier, read through getValue in featureList, which throws
     * NoSuchElementException for a tier with no entry.
     */
    private val featureArrayRes = mapOf(
        PlanTier.BUSINESS to PlanArrayRes.businessFeaturesRes,
        PlanTier.PREMIUM to PlanArrayRes.premiumFeaturesRes
    )
    private val featureDescriptionRes = mapOf(
        PlanTier.BUSINESS to PlanArrayRes.businessDescriptionRes,
        PlanTier.PREMIUM to PlanArrayRes.premiumDescriptionRes
    )

    fun buildFeatures(context: Context, plan: PlanDetails): PlanFeatures {
        // The arguments are positional: feature names, feature descriptions, the optional plan
        // label, then the action label.
        return PlanFeatures(
            featureList(plan, context, featureArrayRes),
            featureList(plan, context, featureDescriptionRes),
            planLabel(plan, context),
            actionLabel(plan, context)
        )
    }

    private fun planLabel(plan: PlanDetails, context: Context): String? {
        val res = when (planTierOf(plan)) {
            PlanTier.PREMIUM -> PlanStringRes.premiumLabelRes
            PlanTier.ENTERPRISE -> PlanStringRes.enterpriseLabelRes
            else -> null
        }

        // Only the PREMIUM and ENTERPRISE tiers have a label resource; any other tier returns
        // null.
        return res?.let { context.getString(it) }
    }

    private fun featureList(plan: PlanDetails, context: Context, map: Map<PlanTier, Int>): List<String> {
        val tier = planTierOf(plan)
        return stringArrayOf(context, map.getValue(tier))
    }

    private fun planTierOf(plan: PlanDetails): PlanTier {
        // The checks run in order, so a plan for which both isBusiness and isBusinessPremium hold
        // counts as BUSINESS; a plan that matches none throws IllegalStateException.
        return when {
            plan.isBusiness() -> PlanTier.BUSINESS
            plan.isBusinessPremium() -> PlanTier.PREMIUM
            plan.isEnterprise() -> PlanTier.ENTERPRISE
            else -> throw IllegalStateException()
        }
    }

    private fun stringArrayOf(context: Context, res: Int): List<String> =
        context.resources.getStringArray(res).toList()


    private fun actionLabel(plan: PlanDetails, context: Context): String {
        // Only business plans get the business action text; every other plan gets the default.
        val actionLabel =
            if (plan.isBusiness()) PlanStringRes.businessActionRes
            else PlanStringRes.defaultActionRes
        return context.getString(actionLabel)
    }

    private enum class PlanTier {
        BUSINESS, PREMIUM, ENTERPRISE
    }
}
