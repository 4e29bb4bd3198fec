/*
 * Keeps the paywall's ScreenState in a LiveData and rebuilds it when the user picks a plan or
 * switches the billing period, attaching an effect the screen reacts to. Every change goes through
 * updateState, which applies a reducer to the current value and posts the result, so nothing
 * happens until an initial state has been set. subscribe logs analytics and hands the product id
 * to the inherited purchase flow. The success and billing-error overrides log events before
 * delegating, and most tracking reads openingType, which must be assigned first.
 */
package app.subscriptionplans

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import purchases.BillingRepository
import app.billing.EntrySource
import planlabel.LabelBuilder
import support.legal.ProcessingViewModel
import app.analytics3.SubscriptionTracker
import paywall.AbstractDiscountFormatter
import paywall.PaywallEffect
import paywall.PlanHolder
import paywall.ScreenState
import paywall.ScreenState.BillingPeriod
import paywall.SubscriptionInfoFactory
import app.route2.Destination
import org.koin.core.component.inject
import plans.sameValue
import tracker.AnalyticsTracker
import tracking.toPaywallTrigger
import tracking.toSubscriptionPlan

abstract class BaseSubscriptionViewModel<PlanUi : PlanHolder>(
    billingRepository: BillingRepository,
    private val labelBuilder: LabelBuilder,
    private val abstractDiscountFormatter: AbstractDiscountFormatter,
    private val analytics: SubscriptionTracker
) : ProcessingViewModel(billingRepository) {
    /**
     * Any tracking method that reads this before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var openingType: Destination

    /**
     * Starts with no value, and withCurrentState and updateState ignore calls until something sets
     * one.
     */
    val stateLiveData = MutableLiveData<ScreenState<PlanUi>>()

    /**
     * Plan selection attaches primaryState and a period change attaches secondaryState. With these
     * defaults the screen scrolls to the top after a plan pick and stays put after a period
     * switch.
     */
    protected open val primaryState: PaywallEffect = PaywallEffect.PurchaseEffect
    protected open val secondaryState: PaywallEffect = PaywallEffect.DismissEffect

    private val subscriptionInfoFactory: SubscriptionInfoFactory by inject()
    private val analyticsTracker: AnalyticsTracker by inject()

    private fun withCurrentState(block: (ScreenState<PlanUi>) -> Unit) {
        stateLiveData.value?.let(block)
    }

    private fun updateState(reducer: (ScreenState<PlanUi>) -> ScreenState<PlanUi>) {
        // postValue delivers the new state to observers later, on the main thread, so a value read
        // right after this call is still the old one.
        withCurrentState { stateLiveData.postValue(reducer(it)) }
    }

    open fun selectPlanById(context: Context, productId: String) {
        // The tap is tracked even when no state exists yet. Inside the reducer, first throws
        // NoSuchElementException if no plan in allPlanItems.all matches productId.
        trackLandingAction(productId)
        updateState { state ->
            val currentPlan = state.allPlanItems.all.first { it.plan.productId sameValue productId }
            copyWithPlan(context, state, currentPlan, primaryState)
        }
    }

    fun changePeriod(context: Context, period: BillingPeriod) {
        updateState { state ->
            val newList = if (period == BillingPeriod.YEARLY) {
                state.allPlanItems.annually
            } else {
                state.allPlanItems.monthly
            }

            val oldList = if (period == BillingPeriod.YEARLY) {
                state.allPlanItems.monthly
            } else {
                state.allPlanItems.annually
            }

            // Assumes the monthly and annual lists are index-aligned. With monthly [A, B, C],
            // annual [X, Y, Z] and current plan B, switching to YEARLY finds index 1 and picks Y.
            // If the current plan is not in the opposite list, indexOf returns -1 and the lookup
            // throws.
            val currentPlanIndex = oldList.indexOf(state.currentPlan)
            val currentPlan = newList[currentPlanIndex]
            trackLandingAction(currentPlan.plan.productId.value)
            // period is applied after copyWithPlan, so the returned state carries the requested
            // billing period.
            copyWithPlan(context, state, currentPlan, secondaryState).copy(
                period = period
            )
        }
    }

    protected open fun copyWithPlan(
        context: Context,
        state: ScreenState<PlanUi>,
        plan: PlanUi,
        effect: PaywallEffect
    ): ScreenState<PlanUi> {
        // The button label, discount text and subscription info are all rebuilt from the chosen
        // plan and the trial flag, so they stay in step with currentPlan.
        return state.copy(
            currentPlan = plan,
            buttonState = labelBuilder.buildStatus(
                context = context,
                currentPlans = state.plans,
                targetPlan = plan.plan,
                isCurrentPlan = state.isTrialAvailable
            ),
            discountInfo = abstractDiscountFormatter.createDiscountInfo(
                context = context,
                selectedPlan = plan.plan,
                allPlanDetails = state.allPlanItems,
                isTrialEligible = state.isTrialAvailable
            ),
            subscriptionInfoState = subscriptionInfoFactory.createSubscriptionInfo(
                state.isTrialAvailable
            ),
            effect = effect
        )
    }

    fun subscribe(activity: Activity, openingType: Destination) {
        // Does nothing, not even tracking, when no state exists. Uses the openingType argument,
        // not the field.
        withCurrentState {
            analytics.trackPagePopUpInitiated(
                source = openingType.toPaywallTrigger(),
                designType = EntrySource.LANDING,
                featureType = null,
                planType = it.currentPlan.plan.productId.toSubscriptionPlan(),
                isTrial = analyticsTracker.isTrial()
            )

            analytics.trackPopUpInitiatedNewUser(
                singleTypeParam = openingType.toPaywallTrigger()
            )

            purchaseProduct(activity, it.currentPlan.plan.productId.value)
        }
    }

    fun trackSubscribeTapped() {
        analytics.trackPageClosed(openingType.toPaywallTrigger(), EntrySource.LANDING, null)
    }

    fun trackRestoreTapped() {
        analytics.trackScreenOpened(openingType.toPaywallTrigger(), EntrySource.LANDING, null)
    }

    fun trackExit() {
        analytics.trackPlanMoreInfoTapped(
            source = openingType.toPaywallTrigger(),
            designType = EntrySource.LANDING,
            featureType = null,
            planType = stateLiveData.value?.currentPlan?.plan?.productId?.toSubscriptionPlan()
        )
    }

    private fun trackLandingOpen(productId: String) {
        val plan = productId.toSubscriptionPlan()
        val sourceScreen = openingType.toPaywallTrigger()
        analytics.trackPagePopUpSuccess(
            source = sourceScreen,
            designType = EntrySource.LANDING,
            featureType = null,
            planType = plan,
            isTrial = analyticsTracker.isTrial()
        )

        analytics.trackPopUpSuccessNewUser(
            singleTypeParam = sourceScreen
        )

        // Exactly one destination-specific purchase event is sent between the two generic success
        // events.
        when (openingType) {
            Destination.Banner -> analytics.trackBannerPurchased()
            Destination.PaywallAfterRegistration -> analytics.trackPaywallPurchased()
            else -> analytics.trackPaymentScreenPurchased()
        }

        analytics.trackPagePurchased(
            source = sourceScreen,
            designType = EntrySource.LANDING,
            featureType = null,
            planType = plan,
            isTrial = analyticsTracker.isTrial()
        )
    }

    private fun trackLandingAction(productId: String) {
        analytics.trackPlanTapped(
            source = openingType.toPaywallTrigger(),
            designType = EntrySource.LANDING,
            featureType = null,
            planType = productId.toSubscriptionPlan()
        )
    }

    override fun onPurchaseSuccess(planId: String) {
        trackLandingOpen(planId)
        super.onPurchaseSuccess(planId)
    }

    override fun onBillingError() {
        // The cancel event needs the current plan, so it is skipped when there is no state, while
        // super.onBillingError always runs.
        withCurrentState {
            analytics.trackPagePopUpCanceled(
                openingType.toPaywallTrigger(),
                EntrySource.LANDING,
                null,
                it.currentPlan.plan.productId.toSubscriptionPlan(),
                analyticsTracker.isTrial()
            )
        }
        super.onBillingError()
    }
}
