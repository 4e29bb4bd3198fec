package paywall

/**
 * The plan fields of the user's active subscription: its name, its plan id and the mobile plan
 * type. Each may be missing.
 */
data class SubscriptionPlanInfo(
    val name: String?,
    val plan: String?,
    val mobilePlanType: String?
)
