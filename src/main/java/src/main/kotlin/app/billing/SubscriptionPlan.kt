/*
 * Same four plans as PlanType minus NONE, each with a lowercase snake_case string.
 */
package app.billing

/**
 * Subscription plan models
 */
enum class SubscriptionPlan(override val value: String) : ValueHolder {
    BUSINESS_MONTHLY("business_monthly"),
    BUSINESS_ANNUALLY("business_annually"),
    PREMIUM_MONTHLY("premium_monthly"),
    PREMIUM_ANNUALLY("premium_annually")
}
