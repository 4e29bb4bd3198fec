/*
 * Wraps the Play Billing client in RxJava streams for subscription purchases. Each public call
 * first runs ensureConnected, which starts a connection only if the lazily built client is not
 * ready, and then chains the actual request. Product details and the active subscription are
 * queried together and zipped into ProductsWithPurchase. A purchase flow stores the chosen product
 * in pendingProduct, launches the billing UI and waits on purchaseResultSubject.
 * onPurchasesUpdated feeds that subject with a success or failure Result, and a successful
 * purchase is logged to analytics before pendingProduct is cleared.
 */
package app.billing2

import android.app.Activity
import android.content.Context
import android.util.Log
import app.analytics3.SubscriptionAnalytics
import app.billing.PlanType
import app.billing.PurchaseEventData
import app.reporting.ErrorReporter
import billing.plans.ProductId
import billing.plans.TrialPlan
import billingerrors.AcknowledgeFailedError
import billingerrors.ConnectionFailedError
import billingerrors.ConnectionLostError
import billingerrors.PlanError
import billingerrors.ProductNotFoundError
import billingerrors.PurchaseEmptyError
import billingerrors.PurchaseFailedError
import billingerrors.UserCancelledError
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import kotlin.math.ceil

/**
 * Helper class that provides necessary methods to purchase subscriptions via PlayMarket
 *
 * Method [fetchProducts] retrieves latest information about subscription products
 *
 * Method [launchPurchaseFlow] launches PlayMarket UI to complete purchase, need to be called from activity scope.
 * The returned Single emits once the payment flow is completed.
 *
 * Method [acknowledgeSubscription] mark purchase as acknowledged in PlayMarket
 */
class BillingHelper(
    private val context: Context,
    private val subscriptionRepository: SubscriptionAnalytics,
    private val crashReporter: ErrorReporter,
) : PurchasesUpdatedListener {

    /**
     * Built once, on first access, with this helper registered as the purchase listener, so
     * onPurchasesUpdated receives every purchase-flow result from this client.
     */
    private val billingClientLazy = lazy {
        BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases()
            .build()
    }

    /**
     * Every use goes through the lazy value, so even endConnection creates the client if nothing
     * used it before.
     */
    private val billingClient: BillingClient
        get() {
            return billingClientLazy.value
        }

    /**
     * Carries purchase outcomes from the listener to the Single returned by launchPurchaseFlow. A
     * PublishSubject delivers each Result only to subscribers present when it is emitted, and
     * firstOrError takes just the next one.
     */
    private val purchaseResultSubject = PublishSubject.create<Result<Purchase>>()

    /**
     * Set by startPurchaseFlow and read by handlePurchase for analytics. It is cleared only on a
     * successful purchase, so a cancelled or failed flow leaves it set until the next flow
     * overwrites it.
     */
    private var pendingProduct: ProductDetails? = null

    /**
     * The acknowledge request is built here but sent only after the connection completes. A
     * connection error means it is never sent.
     */
    fun acknowledgeSubscription(purchaseToken: String): Completable =
        ensureConnected().andThen(acknowledgePurchase(purchaseToken))

    fun launchPurchaseFlow(activity: Activity, productId: String): Single<Result<Purchase>> =
        ensureConnected().andThen(startPurchaseFlow(productId, activity))

    fun fetchProducts(plans: List<TrialPlan>): Single<ProductsWithPurchase> = ensureConnected().andThen(queryProductsWithPurchases(plans))

    fun endConnection() {
        billingClient.endConnection()
    }

    /**
     * Only the first purchase in the list is handled and reported. An OK result with no purchases
     * is emitted as PurchaseEmptyError, so the waiting Single still receives a value.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        billingResult.logResult("onPurchasesUpdated")
        "onPurchasesUpdated, purchases - $purchases"

        if (billingResult.isOkResult()) {
            if (purchases.isNullOrEmpty()) {
                purchaseResultSubject.onNext(Result.failure(PurchaseEmptyError()))
            } else {
                val purchase = purchases.first()
                handlePurchase(purchase)
                purchaseResultSubject.onNext(Result.success(purchase))
            }
        } else {
            handlePurchaseFailure(billingResult)
        }
    }

    /**
     * Logs the purchase event only if startPurchaseFlow stored a product, and resets the field in
     * either case.
     */
    private fun handlePurchase(purchase: Purchase) {
        pendingProduct
            ?.let { product: ProductDetails ->
                val subscriptionType = toSubscriptionType(product.productId)
                val purchaseEventData = buildSubscription(product, purchase.orderId, subscriptionType)
                subscriptionRepository.logPurchase(purchaseEventData)
            }
        pendingProduct = null
    }

    /**
     * Completes when the Play service answers OK; otherwise fails with AcknowledgeFailedError,
     * which holds the response code and debug message.
     */
    private fun acknowledgePurchase(purchaseToken: String): Completable {
        return Completable.create { emitter ->
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()
            billingClient.acknowledgePurchase(params) { result ->
                result.logResult("Purchase acknowledged")
                if (result.isOkResult()) {
                    emitter.onComplete()
                } else {
                    val error = AcknowledgeFailedError(result.responseCode, result.debugMessage)
                    emitter.onError(error)
                }
            }
        }
    }

    /**
     * Readiness is checked when the chain is assembled, not when it is subscribed. A ready client
     * completes at once. Otherwise startConnection runs on subscription and completes or fails
     * with the setup result, and a failure is also sent to the error reporter.
     */
    private fun ensureConnected(): Completable {
        return if (billingClient.isReady) {
            Completable.complete()
        } else {
            Completable.create { emitter ->
                billingClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(result: BillingResult) {
                        result.logResult("Billing client is connected")
                        if (result.isOkResult()) {
                            emitter.onComplete()
                        } else {
                            val error = ConnectionFailedError(result.responseCode, result.debugMessage)
                            emitter.onError(error)
                            crashReporter.recordException(error)
                        }
                    }

                    // A disconnect is only reported to the error reporter.
                    override fun onBillingServiceDisconnected() {
                        crashReporter.recordException(ConnectionLostError())
                    }
                })
            }
        }
    }

    private fun startPurchaseFlow(productId: String, activity: Activity): Single<Result<Purchase>> {
        // This analytics call runs as soon as launchPurchaseFlow builds the chain. That is before
        // the connection exists and before the user completes anything.
        subscriptionRepository.logPlanPurchased(toSubscriptionType(productId))
        // All trial plans are queried, and the requested id is then looked up among the returned
        // details. An id that Play did not return yields ProductNotFoundError.
        return queryProductsWithPurchases(TrialPlan.entries).flatMap { product ->
            val purchase = product.purchase
            val foundProduct = product.productDetails.find { productDetails -> productDetails.productId == productId }
            if (foundProduct != null) {
                pendingProduct = foundProduct

                val builder = BillingFlowParams.newBuilder()
                // An update of the current subscription is set up only when the active purchase
                // lists a non-blank first product id. In that case its purchaseToken becomes the
                // old token in the flow parameters.
                val purchaseToken = purchase?.products?.firstOrNull()
                if (!purchaseToken.isNullOrBlank()) {
                    val purchaseTokenStr = purchase?.purchaseToken
                    if (purchaseTokenStr != null) {
                        val productDetails = buildProductDetailsParams(purchaseTokenStr)
                        builder.setSubscriptionUpdateParams(productDetails)
                    }
                }

                // Uses the product's first offer. A product without subscription offers throws
                // here.
                val productDetailsParams = listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(foundProduct)
                        .setOfferToken(foundProduct.subscriptionOfferDetails!!.first().offerToken)
                        .build(),
                )
                builder.setProductDetailsParamsList(productDetailsParams)
                billingClient.launchBillingFlow(activity, builder.build())
                // The Single is subscribed only after launchBillingFlow returns, and it ends with
                // the next Result pushed by onPurchasesUpdated or handlePurchaseFailure.
                purchaseResultSubject.firstOrError()
            } else {
                Single.error(ProductNotFoundError())
            }
        }
    }

    private fun queryProductsWithPurchases(
        tokens: List<TrialPlan>,
    ): Single<ProductsWithPurchase> {
        // Requests details for each plan id as a subscription product. A non-OK response fails
        // with PlanError carrying the code and message.
        val requestProductDetails = Single.create<List<ProductDetails>> { emitter ->
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(tokens.map { it.productId }.toProductParams())
                .build()
            billingClient.queryProductDetailsAsync(params) { result, productDetailsList ->
                result.logResult("Products received")
                if (result.isOkResult()) {
                    emitter.onSuccess(productDetailsList)
                } else {
                    emitter.onError(PlanError(result.responseCode, result.debugMessage))
                }
            }
        }
        // Combines both requests. An error in the details request fails the whole result, while
        // the purchase query never fails.
        return requestProductDetails.zipWith(queryActivePurchase(), ProductsWithPurchaseCombiner::combine)
    }

    /**
     * Takes only the first subscription purchase returned. A non-OK response becomes a successful
     * null, so callers see no active purchase instead of an error.
     */
    private fun queryActivePurchase(): Single<Result<Purchase?>> = Single.create { emitter ->
        val params = QueryPurchasesParams.newBuilder()
            .setProductType("subs")
            .build()
        billingClient.queryPurchasesAsync(params) { result, purchases ->
            result.logResult("Purchases fetched")
            val active = purchases.firstOrNull()
            val value = if (result.isOkResult()) active else null
            emitter.onSuccess(Result.success(value))
        }
    }

    private fun List<ProductId>.toProductParams(): List<QueryProductDetailsParams.Product> {
        return map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it.value)
                .setProductType("subs")
                .build()
        }
    }

    private fun buildProductDetailsParams(purchaseToken: String): BillingFlowParams.SubscriptionUpdateParams =
        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
            .setOldPurchaseToken(purchaseToken)
            .setReplaceProrationMode(1)
            .build()

    /**
     * Derives analytics data from the first offer's first pricing phase, and a product without
     * offers throws. The billing period maps P1M to 1 and P1Y to 12 months, and any other period
     * to -1.
     */
    private fun buildSubscription(
        product: ProductDetails,
        orderId: String,
        subscriptionType: PlanType,
    ): PurchaseEventData {
        val productDetails = product.subscriptionOfferDetails?.first()
        val pricingPhase = productDetails!!.pricingPhases.pricingPhaseList.first()
        val periodType = pricingPhase.billingPeriod
        val monthlyTerm = when (periodType) {
            "P1M" -> 1
            "P1Y" -> 12
            else -> -1
        }
        // Micros are divided by one million and rounded up; for example, 4,990,000 micros gives
        // 4.99, which is stored as 5.
        val amount = ceil(pricingPhase.priceAmountMicros / 1_000_000.0).toInt()
        return PurchaseEventData(
            orderId = product.productId,
            currencyCode = pricingPhase.priceCurrencyCode,
            period = monthlyTerm,
            totalPrice = amount,
            title = product.name,
            productId = orderId,
            type = subscriptionType,
        )
    }

    private fun BillingResult.logResult(message: String) = Log.i("BillingHelper", "$message. Code: $responseCode - $debugMessage")

    private fun BillingResult.isOkResult(): Boolean {
        return responseCode == BillingClient.BillingResponseCode.OK
    }

    /**
     * A user cancellation is emitted as UserCancelledError without being reported. Every other
     * failure code becomes PurchaseFailedError, which is both emitted and sent to the error
     * reporter.
     */
    private fun handlePurchaseFailure(result: BillingResult) {
        val message = result.debugMessage
        val responseCode = result.responseCode
        if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            purchaseResultSubject.onNext(Result.failure(UserCancelledError(responseCode, message)))
        } else {
            val error = PurchaseFailedError(responseCode, message)
            purchaseResultSubject.onNext(Result.failure(error))
            crashReporter.recordException(error)
        }
    }

    /**
     * Maps the four known trial product ids to plan types; any other id gives PlanType.NONE.
     */
    private fun toSubscriptionType(productId: String): PlanType {
        return when (productId) {
            "business_monthly_trial" -> PlanType.BUSINESS_MONTHLY
            "business_premium_monthly_trial" -> PlanType.PREMIUM_MONTHLY
            "business_annually_trial" -> PlanType.BUSINESS_ANNUALLY
            "business_premium_annually_trial" -> PlanType.PREMIUM_ANNUALLY
            else -> PlanType.NONE
        }
    }

    /**
     * Product details paired with the active subscription purchase, or with null when there is
     * none or the purchase query failed.
     */
    class ProductsWithPurchase(
        val productDetails: List<ProductDetails>,
        val purchase: Purchase?,
    )

    object ProductsWithPurchaseCombiner {

        /**
         * A failed Result becomes a null purchase through getOrNull.
         */
        fun combine(
            productDetails: List<ProductDetails>,
            purchaseResult: Result<Purchase?>,
        ): ProductsWithPurchase {
            return ProductsWithPurchase(
                productDetails,
                purchaseResult.getOrNull(),
            )
        }
    }
}
