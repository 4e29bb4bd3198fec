/*
 * Holds the fixed product id lists for the business, premium and enterprise plan tiers, read
 * through getters that PlanDetails uses to classify a product by list membership.
 */
package billing.plans

object PlanCatalog {

    /**
     * Each getter returns its private list as is; the three tiers share no ids, so a product id
     * matches at most one tier.
     */
    val businessProducts: List<String> get() = BUSINESS_PRODUCT_IDS
    val premiumProducts: List<String> get() = PREMIUM_PRODUCT_IDS
    val enterpriseProducts: List<String> get() = ENTERPRISE_PRODUCT_IDS

    private val BUSINESS_PRODUCT_IDS = listOf(
        "business_monthly",
        "business_annually",
        "business_monthly_trial",
        "business_annually_trial",
    )

    private val PREMIUM_PRODUCT_IDS = listOf(
        "business_premium_monthly",
        "business_premium_annually",
        "business_premium_monthly_trial",
        "business_premium_annually_trial",
    )

    private val ENTERPRISE_PRODUCT_IDS = listOf(
        "enterprise_monthly_trial",
        "enterprise_annually_trial",
    )

    // Trial products of the business and premium plans
    private val TRIAL_PRODUCT_IDS = listOf(
        "business_monthly_trial",
        "business_annually_trial",
        "business_premium_monthly_trial",
        "business_premium_annually_trial",
    )
}
