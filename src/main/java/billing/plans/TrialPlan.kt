/*
 * Names the four trial subscriptions by the same ids as the business and premium trial entries in
 * PlanCatalog.
 */
package billing.plans

enum class TrialPlan(val productId: ProductId) {
    BUSINESS_MONTHLY(productId = ProductId("business_monthly_trial")),
    BUSINESS_ANNUALLY(productId = ProductId("business_annually_trial")),
    PREMIUM_MONTHLY(productId = ProductId("business_premium_monthly_trial")),
    PREMIUM_ANNUALLY(productId = ProductId("business_premium_annually_trial"))
}
