package premium

/**
 * The name the service module gives to the paywall feature access that SubscriptionAccess grants.
 */
typealias PremiumAccess = app.paywall2.PaywallFeatureHandler
