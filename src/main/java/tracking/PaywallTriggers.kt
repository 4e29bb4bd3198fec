package tracking

import app.billing.PaywallTrigger
import app.billing.SubscriptionPlan
import app.plans.parsePlan
import app.route2.Destination
import billing.plans.ProductId

/**
 * The paywall trigger that analytics reports for the place a plans screen was opened from.
 */
fun Destination.toPaywallTrigger(): PaywallTrigger = when (this) {
    Destination.SideBar -> PaywallTrigger.SIDE_MENU
    Destination.Account -> PaywallTrigger.ACCOUNT
    Destination.Banner -> PaywallTrigger.TRIAL_BANNER
    Destination.PaywallAfterRegistration -> PaywallTrigger.PAYWALL_AFTER_REGISTRATION
    Destination.Saving5thDoc -> PaywallTrigger.SAVE_5TH_DOC
}

/**
 * The analytics plan of a store product id, matched by its name as [parsePlan] does.
 */
fun String.toSubscriptionPlan(): SubscriptionPlan = parsePlan(this)

fun ProductId.toSubscriptionPlan(): SubscriptionPlan = value.toSubscriptionPlan()
