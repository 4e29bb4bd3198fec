/*
 * Declares every subscription analytics event as a body-less method whose annotations carry all
 * the wiring. TrackEvent gives the event name and the AnalyticsDispatcher targets that receive it,
 * and ParamName gives the key each argument is sent under. Most events go only to ABTest,
 * in_app_subscribe goes only to AppsFlyer, and the subscription-page events go only to Amplitude.
 * SubscriptionTracker is the caller shown here: it passes typed billing objects into these
 * methods, or unwraps them to strings where a method takes a String.
 */
package app.analytics3

import analytics3.ParamName
import analytics3.TrackEvent
import app.analytics.dispatch.AnalyticsDispatcher
import app.billing.EntrySource
import app.billing.PaywallTrigger
import app.billing.ValueHolder

interface SubscriptionEvents {

    /**
     * The events from here through the payment-screen-opened event take no arguments, so each call
     * records only that the action happened.
     */
    @TrackEvent(
        eventName = "sn-app-purchased-templates",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logPurchasedTemplates()

    @TrackEvent(
        eventName = "sn-app-purchased-editor",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logPurchasedEditor()

    @TrackEvent(
        eventName = "sn-app-account-purchased",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logAccountPurchased()

    @TrackEvent(
        eventName = "sn-app-banner-purchased",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logBannerPurchased()

    @TrackEvent(
        eventName = "sn-app-paywall-purchased",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logPaywallPurchased()

    @TrackEvent(
        eventName = "sn-app-payment-screen-purchased",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logPaymentScreenPurchased()

    @TrackEvent(
        eventName = "sn-app-purchased-invites",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logPurchasedInvites()

    @TrackEvent(
        eventName = "sn-app-purchased-docgroups",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logPurchasedDocgroups()

    @TrackEvent(
        eventName = "sn-app-purchased-folder",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logPurchasedFolder()

    @TrackEvent(
        eventName = "sn-app-purchased-kiosk",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logPurchasedKiosk()

    @TrackEvent(
        eventName = "sn-app-purchased-teams",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logPurchasedTeams()

    @TrackEvent(
        eventName = "sn-app-payment-screen-opened",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logPaymentScreenOpened()

    /**
     * Sent by SubscriptionAnalytics.logPurchase for every purchase, whatever the plan.
     */
    @TrackEvent(
        eventName = "sn-app-event-purchase-completed-all",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logEventPurchaseCompletedAll()

    @TrackEvent(
        eventName = "sn-app-payment",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logPayment()

    /**
     * Completion events for each plan use underscore-style names rather than the hyphenated sn-app
     * names. SubscriptionAnalytics.logPlanStarted picks exactly one of these four from the
     * PlanType.
     */
    @TrackEvent(
        eventName = "event_purchase_completed_business_premium_annually",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logPurchaseCompletedBusinessPremiumAnnually()

    @TrackEvent(
        eventName = "event_purchase_completed_business_annually",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logPurchaseCompletedBusinessAnnually()

    @TrackEvent(
        eventName = "event_purchase_completed_business_premium_monthly",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logPurchaseCompletedBusinessPremiumMonthly()

    @TrackEvent(
        eventName = "event_purchase_completed_business_monthly",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logPurchaseCompletedBusinessMonthly()

    /**
     * Initiation events for the same four plans; SubscriptionAnalytics.logPlanPurchased chooses
     * among them.
     */
    @TrackEvent(
        eventName = "event_purchase_initiation_business_premium_monthly",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logPurchaseInitiationBusinessPremiumMonthly()

    @TrackEvent(
        eventName = "event_purchase_initiation_business_premium_annually",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logPurchaseInitiationBusinessPremiumAnnually()

    @TrackEvent(
        eventName = "event_purchase_initiation_business_monthly",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logPurchaseInitiationBusinessMonthly()

    @TrackEvent(
        eventName = "event_purchase_initiation_business_annually",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logPurchaseInitiationBusinessAnnually()

    /**
     * This is the only event routed to AppsFlyer. SubscriptionAnalytics passes the purchase title
     * as plan and the period's toString() as term.
     */
    @TrackEvent(
        eventName = "in_app_subscribe",
        dispatchers = arrayOf(AnalyticsDispatcher.AppsFlyer),
    )
    fun logInAppSubscribe(@ParamName("plan") plan: String, @ParamName("term") term: String)

    /**
     * Both new-user pop-up events take a plain String source. SubscriptionTracker fills it from a
     * ValueHolder's value.
     */
    @TrackEvent(
        eventName = "sn-app-subscription-pop-up-success-new-user",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logSubscriptionPopUpSuccessNewUser(@ParamName("source") source: String)

    @TrackEvent(
        eventName = "sn-app-subscription-pop-up-initiated-new-user",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logSubscriptionPopUpInitiatedNewUser(@ParamName("source") source: String)

    /**
     * Amplitude page events share the source, design-type and feature-type keys. Feature-type is
     * nullable, so callers may omit it.
     */
    @TrackEvent(
        eventName = "sn-app-subscription-page-closed",
        dispatchers = arrayOf(AnalyticsDispatcher.Amplitude),
    )
    fun logSubscriptionPageClosed(
        @ParamName("source") source: PaywallTrigger,
        @ParamName("design-type") designType: ValueHolder,
        @ParamName("feature-type") featureType: ValueHolder?,
    )

    /**
     * A purchase adds plan-type and is-trial to the shared keys, and here both are required.
     */
    @TrackEvent(
        eventName = "sn-app-subscription-page-purchased",
        dispatchers = arrayOf(AnalyticsDispatcher.Amplitude),
    )
    fun logSubscriptionPagePurchased(
        @ParamName("source") source: PaywallTrigger,
        @ParamName("design-type") designType: ValueHolder,
        @ParamName("feature-type") featureType: ValueHolder?,
        @ParamName("plan-type") planType: ValueHolder,
        @ParamName("is-trial") isTrial: Boolean,
    )

    @TrackEvent(
        eventName = "sn-app-subscription-page-opened",
        dispatchers = arrayOf(AnalyticsDispatcher.Amplitude),
    )
    fun logSubscriptionPageOpened(
        @ParamName("source") source: PaywallTrigger,
        @ParamName("design-type") designType: ValueHolder,
        @ParamName("feature-type") featureType: ValueHolder?,
    )

    /**
     * Plan-tapped and more-info-tapped accept a null plan-type, unlike the pop-up and purchase
     * events.
     */
    @TrackEvent(
        eventName = "sn-app-subscription-page-plan-tapped",
        dispatchers = arrayOf(AnalyticsDispatcher.Amplitude),
    )
    fun logSubscriptionPagePlanTapped(
        @ParamName("source") source: PaywallTrigger,
        @ParamName("design-type") designType: ValueHolder,
        @ParamName("feature-type") featureType: ValueHolder?,
        @ParamName("plan-type") planType: ValueHolder?,
    )

    @TrackEvent(
        eventName = "sn-app-subscription-page-more-info-tapped",
        dispatchers = arrayOf(AnalyticsDispatcher.Amplitude),
    )
    fun logSubscriptionPageMoreInfoTapped(
        @ParamName("source") source: PaywallTrigger,
        @ParamName("design-type") designType: ValueHolder,
        @ParamName("feature-type") featureType: ValueHolder?,
        @ParamName("plan-type") planType: ValueHolder?,
    )

    @TrackEvent(
        eventName = "sn-app-subscription-page-pop-up-canceled",
        dispatchers = arrayOf(AnalyticsDispatcher.Amplitude),
    )
    /**
     * This event declares design-type as EntrySource, while its siblings declare ValueHolder, so
     * only an EntrySource is accepted here.
     */
    fun logSubscriptionPagePopUpCanceled(
        @ParamName("source") source: PaywallTrigger,
        @ParamName("design-type") designType: EntrySource,
        @ParamName("feature-type") featureType: ValueHolder?,
        @ParamName("plan-type") planType: ValueHolder,
        @ParamName("is-trial") isTrial: Boolean,
    )

    @TrackEvent(
        eventName = "sn-app-subscription-page-pop-up-initiated",
        dispatchers = arrayOf(AnalyticsDispatcher.Amplitude),
    )
    fun logSubscriptionPagePopUpInitiated(
        @ParamName("source") source: PaywallTrigger,
        @ParamName("design-type") designType: ValueHolder,
        @ParamName("feature-type") featureType: ValueHolder?,
        @ParamName("plan-type") planType: ValueHolder,
        @ParamName("is-trial") isTrial: Boolean,
    )

    @TrackEvent(
        eventName = "sn-app-subscription-page-pop-up-success",
        dispatchers = arrayOf(AnalyticsDispatcher.Amplitude),
    )
    fun logSubscriptionPagePopUpSuccess(
        @ParamName("source") source: PaywallTrigger,
        @ParamName("design-type") designType: ValueHolder,
        @ParamName("feature-type") featureType: ValueHolder?,
        @ParamName("plan-type") planType: ValueHolder,
        @ParamName("is-trial") isTrial: Boolean,
    )

    /**
     * This is an ABTest event with a String source, and it names its parameter through the
     * explicit paramName argument. SubscriptionTracker.trackScreenOpened sends it alongside the
     * Amplitude page-opened event.
     */
    @TrackEvent(
        eventName = "sn-app-subscription-screen-opened",
        dispatchers = arrayOf(AnalyticsDispatcher.ABTest),
    )
    fun logSubscriptionScreenOpened(
        @ParamName(paramName = "source") source: String
    )
}
