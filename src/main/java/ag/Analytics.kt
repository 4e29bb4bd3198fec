package ag

import app.analytics3.SubscriptionTracker
import app.billing.EntrySource
import app.billing.PaywallTrigger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The earlier build's paywall and upgrade screen events, sent through the app's SubscriptionTracker.
 */
object Analytics : KoinComponent {

    private val tracker: SubscriptionTracker get() = get()

    /** The paywall after registration was closed without going on to the plans. */
    fun trackPaywallClosed() =
        tracker.trackPageClosed(PaywallTrigger.PAYWALL_AFTER_REGISTRATION, EntrySource.LANDING, null)

    /** The new user went on from the paywall after registration to the plans. */
    fun trackPaywallAccepted() = tracker.trackPopUpInitiatedNewUser(PaywallTrigger.PAYWALL_AFTER_REGISTRATION)

    /** The upgrade screen, opened from a gated feature, was left with Back. */
    fun trackBackPressed() = tracker.trackPageClosed(PaywallTrigger.FEATURE, EntrySource.LANDING, null)

    /** The upgrade screen's purchase button, opened from a gated feature, was tapped. */
    fun trackPurchaseClick() = tracker.trackPlanTapped(PaywallTrigger.FEATURE, EntrySource.LANDING, null, null)
}
