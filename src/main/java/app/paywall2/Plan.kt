/*
 * Names the subscription tiers and turns a SubscriptionPlanInfo into one of them by matching its
 * plan string against each constant's productId. The companion also returns fixed lists of store
 * SKUs and of business product ids.
 */
package app.paywall2

import app.util2.copyToArrayList
import paywall.SubscriptionPlanInfo

enum class Plan(val productId: String) {
    NONE(""),
    BUSINESS("basic"),
    BUSINESS_PREMIUM("premium"),
    ENTERPRISE("enterprise"),
    BUSINESS_CLOUD("alratia-cloud"),
    PROFESSIONAL_TEMP("professional");

    companion object {
        private val businessSkus = listOf(
            "android_aip_bis_month",
            "android_aip_bis_premium_month",
            "android_aip_bis_annual",
            "android_aip_bis_premium_annual"
        )

        private val trialSkus = listOf(
            "test_trial_subscription",
            "android_aip_bis_month_trial",
            "android_aip_bis_annual_trial",
            "android_aip_bis_premium_month_trial",
            "android_aip_bis_premium_annual_trial",
            "android_aip_enterprise_month_trial",
            "android_aip_enterprise_annual_trial"
        )

        private val freeTrialSkus = listOf("business_free_trial")

        /**
         * Holds the four business SKUs followed by the seven trial SKUs, eleven entries in all.
         */
        private val allSkus: List<String> = businessSkus.copyToArrayList().apply { addAll(trialSkus) }
        fun getTrialSkus(): List<String> = trialSkus

        /**
         * A null or blank plan gives NONE before the search, so NONE's empty productId is never
         * matched; "premium" gives BUSINESS_PREMIUM, and "gold" gives BUSINESS_CLOUD.
         */
        fun from(planInfo: SubscriptionPlanInfo): Plan {
            val productId = planInfo.plan
            if (productId.isNullOrBlank())
                return Plan.NONE

            // Unknown non-blank plan names fall back to the cloud plan
            return values()
                .find { it.productId == productId }
                ?: Plan.BUSINESS_CLOUD
        }

        /**
         * These literals repeat the productId of BUSINESS and BUSINESS_PREMIUM, so changing either
         * constant's id needs a change here too.
         */
        fun getBusinessProductIds(): List<String> {
            return listOf("basic", "premium")
        }

        /** Store product ids of the current subscriptions; any other name is a legacy plan. */
        fun knownPlanNames(): List<String> = allSkus

        /** Plans that a higher plan can replace. */
        fun upgradablePlans(): List<String> = getBusinessProductIds()
    }
}
