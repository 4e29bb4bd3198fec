package billing

import android.app.Activity
import app.billing2.BillingHelper
import app.billing2.PurchaseExtractor
import app.subscription.SubscriptionRepository
import billing.plans.TrialPlan
import io.reactivex.Single
import purchase.PurchaseResult
import purchases.BillingRepository
import support.billing.BillingDetails

/**
 * Sells plans through Google Play Billing as the app's BillingManager does: the plans' store details,
 * the store's purchase flow (the purchase reported to the server first) and its acknowledgement.
 */
class SubscriptionSeller(
    private val billing: BillingRepository,
    private val store: BillingHelper,
    private val subscriptions: SubscriptionRepository,
) {

    fun loadPlans(plans: List<TrialPlan>): Single<BillingDetails> = billing.queryPlans(plans)

    fun purchase(activity: Activity, sku: String): Single<PurchaseResult> =
        store.launchPurchaseFlow(activity, sku)
            .map(PurchaseExtractor)
            .flatMap { purchase ->
                subscriptions.addPurchase(purchase.originalJson)
                    .map { PurchaseResult(sku, purchase.purchaseToken, purchase.orderId) }
            }

    fun acknowledge(purchaseToken: String): Single<Boolean> =
        store.acknowledgeSubscription(purchaseToken).toSingleDefault(true)
}
