/*
 * Loads billing details for the plan tabs screen, has the presenter convert the products into tab
 * items, and publishes them as view state. loadTabs takes the destination that opened the screen,
 * and the result arrives through the subscription callback rather than as a return value.
 */
package app.plans.tabs

import android.content.Context
import app.analytics3.SubscriptionTracker
import planlabel.DueLabelBuilder
import app.route2.Destination
import app.subscriptionplans.BaseSubscriptionViewModel
import app.tracing.PerfTraces
import app.tracing.startWithLifecycle
import purchases.BillingRepository
import paywall.TrialAwareDiscountFormatter
import support.billing.BillingDetails

class PlanTabsViewModel(
    plansRepository: BillingRepository,
    pricing: DueLabelBuilder,
    discountFormatter: TrialAwareDiscountFormatter,
    private val tabMapper: PlanTabPresenter,
    analytics: SubscriptionTracker,
) : BaseSubscriptionViewModel<TabUiItem>(
    plansRepository,
    pricing,
    discountFormatter,
    analytics,
) {
    fun loadTabs(context: Context, destination: Destination) {
        // Stored before the load starts, so it is already set when the billing result comes back.
        openingType = destination
        subscribeSingle(loadBillingDetails()) { postTabData(context, it) }
    }

    private fun postTabData(context: Context, details: BillingDetails) {
        // postValue can be called off the main thread, and the performance trace starts only after
        // the state has been posted.
        tabMapper.convert(context, details.products, details.hasActivePlan).also(stateLiveData::postValue)
        PerfTraces.quickInviteNativeOpening.startWithLifecycle()
    }
}
