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
import mvvm.ScreenState
import mvvm.ScreenState.BillingPeriod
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
    private val pricing: AbstractDiscountFormatter,
    private val analytics: SubscriptionTracker
) : ProcessingViewModel(billingRepository) {
    /**
     * This is lateinit. The tracking methods throw UninitializedPropertyAccessException if it is
     * read before assignment. subscribe uses its own parameter instead.
     */
    protected lateinit var openingType: Destination

    val stateLiveData = MutableLiveData<ScreenState<PlanUi>>()

    protected open val primaryState: PaywallEffect = PaywallEffect.PurchaseEffect
    protected open val secondaryState: PaywallEffect = PaywallEffect.DismissEffect

    private val priceFormatter: SubscriptionInfoFactory<PlanUi> by inject()
    private val analyticsTracker: AnalyticsTracker by inject()

    /**
     * This does nothing while no state has been set, so actions before the first state are
     * silently dropped.
     */
    private fun withCurrentState(block: (ScreenState<PlanUi>) -> Unit) {
        stateLiveData.value?.let(block)
    }

    private fun updateState(reducer: (ScreenState<PlanUi>) -> ScreenState<PlanUi>) {
        // The reducer runs immediately on the current value, but postValue applies the result
        // later. Two quick updates can both read the same old state, and the later one wins.
        withCurrentState { stateLiveData.postValue(reducer(it)) }
    }

    open fun selectPlanById(context: Context, productId: String) {
        trackLandingAction(productId)
        updateState { state ->
            val currentPlan = state.allPlanItems.all.first { it.plan.productId sameValue productId }
            copyWithPlan(context, state, currentPlan, primaryState)
        }
    }

    fun changePeriod(context: Context, period: BillingPeriod) {
        updateState { state ->
            val newList = if (period == BillingPeriod.YEARLY) {
                state.allPlanItems.yearly
            } else {
                state.allPlanItems.monthly
            }

            val oldList = if (period == BillingPeriod.YEARLY) {
                state.allPlanItems.monthly
            } else {
                state.allPlanItems.yearly
            }

            // This relies on the monthly and yearly lists pairing plans by position. A plan at
            // index 1 in one list maps to index 1 in the other.
            val currentPlanIndex = newList.indexOf(state.currentPlan)
            val currentPlan = oldList[currentPlanIndex]
            trackLandingAction(currentPlan.plan.productId)
            // By default secondaryState is DismissEffect, so a period switch does not scroll the
            // screen, unlike selectPlanById.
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
        return state.copy(
            currentPlan = plan,
            buttonState = labelBuilder.buildStatus(
                context = context,
                plans = state.plans,
                currentPlan = plan.plan,
                trial = state.isTrialAvailable
            ),
            discountInfo = pricing.createDiscountInfo(
                context = context,
                currentPlan = plan.plan,
                planItems = state.allPlanItems,
                trial = state.isTrialAvailable
            ),
            subscriptionInfo = priceFormatter.createSubscriptionInfo(
                state.isTrialAvailable
            ),
            effect = effect
        )
    }

    /**
     * This does nothing before the first state. The purchase uses the plan selected at tap time.
     */
    fun subscribe(activity: Activity, openingType: Destination) {
        withCurrentState {
            analytics.trackPagePopUpInitiated(
                sourceScreen = openingType.toPaywallTrigger(),
                sourceArea = EntrySource.LANDING,
                sourceSubarea = null,
                subscriptionPlan = it.currentPlan.plan.productId.toSubscriptionPlan(),
                trial = analyticsTracker.isTrial()
            )

            analytics.trackPopUpInitiatedNewUser(
                sourceScreen = openingType.toPaywallTrigger()
            )

            purchaseProduct(activity, it.currentPlan.plan.productId)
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
            sourceScreen = openingType.toPaywallTrigger(),
            sourceArea = EntrySource.LANDING,
            sourceSubarea = null,
            subscriptionPlan = stateLiveData.value?.currentPlan?.plan?.productId?.toSubscriptionPlan()
        )
    }

    private fun trackLandingOpen(productId: String) {
        val plan = productId.toSubscriptionPlan()
        val sourceScreen = openingType.toPaywallTrigger()
        analytics.trackPagePopUpSuccess(
            sourceScreen = sourceScreen,
            sourceArea = EntrySource.LANDING,
            sourceSubarea = null,
            subscriptionPlan = plan,
            trial = analyticsTracker.isTrial()
        )

        analytics.trackPopUpSuccessNewUser(
            sourceScreen = sourceScreen
        )

        // Banner and PaywallAfterRegistration get dedicated purchase events. Every other
        // destination gets the generic one.
        when (openingType) {
            Destination.Banner -> analytics.trackBannerPurchased()
            Destination.PaywallAfterRegistration -> analytics.trackPaywallPurchased()
            else -> analytics.trackPaymentScreenPurchased()
        }

        analytics.trackPagePurchased(
            sourceScreen = sourceScreen,
            sourceArea = EntrySource.LANDING,
            sourceSubarea = null,
            subscriptionPlan = plan,
            trial = analyticsTracker.isTrial()
        )
    }

    private fun trackLandingAction(productId: String) {
        analytics.trackPlanTapped(
            sourceScreen = openingType.toPaywallTrigger(),
            sourceArea = EntrySource.LANDING,
            sourceSubarea = null,
            subscriptionPlan = productId.toSubscriptionPlan()
        )
    }

    /**
     * The events are recorded before delegating to the base purchase handling.
     */
    override fun onPlanClick(planId: String) {
        trackLandingOpen(planId)
        super.onPlanClick(planId)
    }

    override fun onBillingError() {
        withCurrentState {
            analytics.trackPagePopUpCanceled(
                openingType.toPaywallTrigger(),
                EntrySource.LANDING,
                null,
                it.currentPlan.plan.productId.toSubscriptionPlan(),
                analyticsTracker.isTrial()
            )
        }
        // The cancel event is sent only when state exists, but the base handler is always called.
        super.onBillingError()
    }
}
