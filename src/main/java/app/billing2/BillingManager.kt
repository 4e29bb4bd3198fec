package app.billing2

import android.app.Activity
import app.session2.SyncMode
import app.session2.UserRepository
import app.subscription.SubscriptionRepository
import billing.plans.PlanDetails
import billing.plans.ProductId
import billing.plans.TrialPlan
import com.android.billingclient.api.Purchase
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import purchases.BillingRepository
import purchases.PlanPurchaseInfo
import support.billing.BillingDetails

/**
 * Top-level Google Play Billing coordinator.
 *
 * Flow overview:
 * 1. Query plan details and owned purchases (queryPlans / getCompletable)
 * 2. User launches purchase flow (launchPurchaseFlow)
 * 3. The purchase is reported and acknowledged (acknowledgePurchase)
 * 4. After acknowledgement the user is reloaded and the purchased product id is resolved (fetchPlanForPurchase)
 */
internal class BillingManager(
    private val billingClient: BillingHelper, // Play Billing SDK wrapper for queries/flows
    private val acknowledger: SubscriptionRepository, // Receives the purchase token before Play acknowledgement
    private val userService: UserRepository, // Reloads the user after a purchase
    private val skuProvider: SubscriptionValidator, // Checks the purchase token before plans are mapped
    private val planSource: PlanPurchaseInfo, // Source of the user's current plan info
) : BillingRepository, CompletableProvider {

    /** Flag controlling whether a restore (owned purchases query) should be executed */
    private var restorePending: Boolean = true

    /**
     * Fetches plan details (prices, titles) from Play and combines them with
     * the user's current plan info.
     */
    override fun queryPlans(trialPlan: List<TrialPlan>): Single<BillingDetails> =
        queryPlansFor(trialPlan)

    /**
     * Runs queryOwnedPurchases if a restore is still pending, then clears the pending flag.
     */
    override fun getCompletable(): Completable =
        (if (restorePending) queryOwnedPurchases(TrialPlan.entries).ignoreElement() else Completable.complete())
            .doOnComplete { clearRestorePending() }

    /**
     * Kicks off the Google Play purchase sheet. Steps:
     * 1. billingClient.launchPurchaseFlow(activity, skuId) → launches Play UI – on success returns Purchase
     * 2. acknowledgePurchase reports and acknowledges it
     * 3. Emits the product id that was bought
     */
    override fun launchPurchaseFlow(activity: Activity, skuId: String): Single<ProductId> =
        billingClient.launchPurchaseFlow(activity, skuId)
            .map(PurchaseExtractor)
            .flatMap { purchase: Purchase ->
                acknowledgePurchase(purchase)
                    .andThen(Single.just(ProductId.of(skuId)))
            }

    /** Tears down the BillingClient connection */
    override fun dispose() {
        // Ends the Play Billing connection; billingClient should not be used for further queries
        // or flows once this has been called.
        billingClient.endConnection()
    }

    /**
     * Validates the owned purchase, maps the ProductDetails list coming from Play to our own data model
     * and marks the user's current plan.
     * If no plan could be mapped we surface a PlanError so the UI can show a message.
     */
    private fun queryPlansFor(trialPlan: List<TrialPlan>): Single<BillingDetails> =
        queryOwnedPurchases(trialPlan)
            .flatMap { purchasesWithProducts: BillingHelper.ProductsWithPurchase ->
                skuProvider.validateSubscription(purchasesWithProducts.purchase?.originalJson)
                    .andThen(Single.just(purchasesWithProducts.productDetails))
            }
            .flatMap(PlanListMapper)
            .flatMap(::findPurchasedPlan)

    /**
     * Calls into Play Billing to list the purchase the user currently owns for the provided TrialPlan ids.
     * A purchase that is not acknowledged yet is passed to acknowledgePurchase first.
     */
    private fun queryOwnedPurchases(trialPlan: List<TrialPlan>): Single<BillingHelper.ProductsWithPurchase> =
        billingClient.fetchProducts(trialPlan)
            .observeOn(Schedulers.newThread())
            .flatMap { productsWithPurchase: BillingHelper.ProductsWithPurchase ->
                val purchase = productsWithPurchase.purchase
                (if (purchase?.isAcknowledged == false) acknowledgePurchase(purchase) else Completable.complete())
                    .andThen(Single.just(productsWithPurchase))
            }

    /**
     * Reports the purchase token, then acknowledges the purchase with Google Play.
     * After that, we reload the user and resolve the purchased product id.
     * If reporting or acknowledgement fails, we flag restore = true so a later restore can retry.
     */
    private fun acknowledgePurchase(purchase: Purchase): Completable =
        acknowledger.addPurchase(purchase.originalJson)
            .flatMapCompletable { billingClient.acknowledgeSubscription(purchase.purchaseToken) }
            .doOnError { restorePending = true }
            .andThen(fetchPlanForPurchase(purchase))
            .onErrorResumeNext(ErrorMapper)
            .ignoreElement()

    /** Marks the restore as done. */
    private fun clearRestorePending() {
        // This runs after every getCompletable, even when restorePending was already false, so a
        // restore happens at most once until acknowledgePurchase fails and sets the flag back to
        // true.
        restorePending = false
    }

    /**
     * Reloads the user, queries the plans again and then maps to the product id of the purchase.
     */
    private fun fetchPlanForPurchase(purchase: Purchase): Single<ProductId?> =
        userService.loadUserSingle(SyncMode.SyncWithSnSeats)
            .flatMap { queryPlansFor(TrialPlan.entries) }
            .map(PurchaseSkuMapper(purchase))

    /**
     * Combines the plan list with the user's current plan info, marking the plan the user has.
     */
    private fun findPurchasedPlan(plans: List<PlanDetails>): Single<BillingDetails> =
        planSource.load()
            .map(PlanDetailsBuilder(plans))
}
