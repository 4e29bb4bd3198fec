/*
 * Gives screens one object to call for subscription analytics, turning each track call into one or
 * more SubscriptionEvents calls. Its only state is the SubscriptionEvents instance passed in,
 * which every method delegates to. Most methods forward one to one, either with no arguments or
 * with typed billing objects passed straight through. Two kinds of method do more: the new-user
 * pop-up methods unwrap a ValueHolder to its string, and trackScreenOpened fans out to four events
 * in a fixed order.
 */
package app.analytics3

import app.billing.EntrySource
import app.billing.PaywallTrigger
import app.billing.PremiumFeature
import app.billing.SubscriptionPlan
import app.billing.ValueHolder

class SubscriptionTracker(
    private val visitorEventListener: SubscriptionEvents
) {

    /**
     * These forwarders add no logic; each returns whatever the matching SubscriptionEvents method
     * returns.
     */
    fun trackPurchasedTemplates() = visitorEventListener.logPurchasedTemplates()
    fun trackPurchasedEditor() = visitorEventListener.logPurchasedEditor()
    fun trackAccountPurchased() = visitorEventListener.logAccountPurchased()
    fun trackBannerPurchased() = visitorEventListener.logBannerPurchased()
    fun trackPaywallPurchased() = visitorEventListener.logPaywallPurchased()
    fun trackPaymentScreenPurchased() = visitorEventListener.logPaymentScreenPurchased()
    fun trackPurchasedInvites() = visitorEventListener.logPurchasedInvites()
    fun trackPurchasedDocgroups() = visitorEventListener.logPurchasedDocgroups()
    fun trackPurchasedFolder() = visitorEventListener.logPurchasedFolder()
    fun trackPurchasedKiosk() = visitorEventListener.logPurchasedKiosk()
    fun trackPurchasedTeams() = visitorEventListener.logPurchasedTeams()
    fun trackEventPurchaseCompletedAll() = visitorEventListener.logEventPurchaseCompletedAll()
    fun trackPurchaseCompletedBusinessPremiumAnnually() = visitorEventListener.logPurchaseCompletedBusinessPremiumAnnually()
    fun trackPurchaseCompletedBusinessAnnually() = visitorEventListener.logPurchaseCompletedBusinessAnnually()
    fun trackPurchaseCompletedBusinessPremiumMonthly() = visitorEventListener.logPurchaseCompletedBusinessPremiumMonthly()
    fun trackPurchaseCompletedBusinessMonthly() = visitorEventListener.logPurchaseCompletedBusinessMonthly()
    fun trackPurchaseInitiationBusinessPremiumMonthly() = visitorEventListener.logPurchaseInitiationBusinessPremiumMonthly()
    fun trackPurchaseInitiationBusinessPremiumAnnually() = visitorEventListener.logPurchaseInitiationBusinessPremiumAnnually()
    fun trackPurchaseInitiationBusinessMonthly() = visitorEventListener.logPurchaseInitiationBusinessMonthly()
    fun trackPurchaseInitiationBusinessAnnually() = visitorEventListener.logPurchaseInitiationBusinessAnnually()
    /**
     * Called by SubscriptionAnalytics.logPurchase with the purchase title and period text.
     */
    fun trackInAppSubscribe(plan: String, term: String) = visitorEventListener.logInAppSubscribe(plan, term)
    /**
     * The underlying event expects a String, so only ValueHolder.value is sent and the holder's
     * type is lost.
     */
    fun trackPopUpSuccessNewUser(singleTypeParam: ValueHolder) = visitorEventListener.logSubscriptionPopUpSuccessNewUser(singleTypeParam.value)
    fun trackPopUpInitiatedNewUser(singleTypeParam: ValueHolder) = visitorEventListener.logSubscriptionPopUpInitiatedNewUser(singleTypeParam.value)
    /**
     * EntrySource, PremiumFeature and SubscriptionPlan arguments go directly into parameters typed
     * ValueHolder, with no conversion. A null featureType passes through unchanged.
     */
    fun trackPageClosed(
        source: PaywallTrigger,
        designType: EntrySource,
        featureType: PremiumFeature?,
    ) = visitorEventListener.logSubscriptionPageClosed(source = source, designType = designType, featureType = featureType)
    fun trackPagePurchased(
        source: PaywallTrigger,
        designType: EntrySource,
        featureType: PremiumFeature?,
        planType: SubscriptionPlan,
        isTrial: Boolean,
    ) = visitorEventListener.logSubscriptionPagePurchased(source = source, designType = designType, featureType = featureType, planType = planType, isTrial = isTrial)
    /**
     * One screen opening records four events in this order: two argument-free ABTest events, then
     * the ABTest screen-opened event with source.value as a string, then the Amplitude page-opened
     * event with the typed values. Removing a call drops that event from its dashboard.
     */
    fun trackScreenOpened(
        source: PaywallTrigger,
        designType: EntrySource,
        featureType: PremiumFeature?,
    ) {
        visitorEventListener.logPayment()
        visitorEventListener.logPaymentScreenOpened()
        visitorEventListener.logSubscriptionScreenOpened(source.value)
        visitorEventListener.logSubscriptionPageOpened(source = source, designType = designType, featureType = featureType)
    }
    /**
     * A null planType is allowed here, matching the nullable plan-type on the tapped events.
     */
    fun trackPlanTapped(
        source: PaywallTrigger,
        designType: EntrySource,
        featureType: PremiumFeature?,
        planType: SubscriptionPlan?,
    ) = visitorEventListener.logSubscriptionPagePlanTapped(source = source, designType = designType, featureType = featureType, planType = planType)
    fun trackPlanMoreInfoTapped(
        source: PaywallTrigger,
        designType: EntrySource,
        featureType: PremiumFeature?,
        planType: SubscriptionPlan?,
    ) = visitorEventListener.logSubscriptionPageMoreInfoTapped(source = source, designType = designType, featureType = featureType, planType = planType)
    fun trackPagePopUpInitiated(
        source: PaywallTrigger,
        designType: EntrySource,
        featureType: PremiumFeature?,
        planType: SubscriptionPlan,
        isTrial: Boolean,
    ) = visitorEventListener.logSubscriptionPagePopUpInitiated(source = source, designType = designType, featureType = featureType, planType = planType, isTrial = isTrial)
    fun trackPagePopUpSuccess(
        source: PaywallTrigger,
        designType: EntrySource,
        featureType: PremiumFeature?,
        planType: SubscriptionPlan,
        isTrial: Boolean,
    ) = visitorEventListener.logSubscriptionPagePopUpSuccess(source = source, designType = designType, featureType = featureType, planType = planType, isTrial = isTrial)
    /**
     * This is the only tracker method whose event declares design-type as EntrySource, and the
     * designType passed is already that type.
     */
    fun trackPagePopUpCanceled(
        source: PaywallTrigger,
        designType: EntrySource,
        featureType: PremiumFeature?,
        planType: SubscriptionPlan,
        isTrial: Boolean,
    ) = visitorEventListener.logSubscriptionPagePopUpCanceled(source = source, designType = designType, featureType = featureType, planType = planType, isTrial = isTrial)
}
