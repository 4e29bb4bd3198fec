/*
 * Unlike SubscriptionPlan, carries no string value and adds NONE.
 */
package app.billing

/**
 * Plan type models
 */
enum class PlanType {
    BUSINESS_MONTHLY,
    BUSINESS_ANNUALLY,
    PREMIUM_MONTHLY,
    PREMIUM_ANNUALLY,
    NONE
}
