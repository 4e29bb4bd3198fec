package status

/**
 * The name the service module gives to the plan state that SubscriptionAccess reports.
 */
typealias SubscriptionStatus = purchase.PlanPurchaseInfo
