/*
 * Base view model for screens that can buy subscriptions. purchase() runs the SubscriptionSeller
 * flow, and a successful purchase goes on to acknowledgePurchase, which publishes an
 * AcknowledgeState event. Any failure calls showErrorMessage, which publishes ErrorState by
 * default. observePlans() joins each plan list from BillingPlansProvider with product data loaded
 * by the seller and mirrors each result into plansLiveData. Subclasses hook in through
 * onPurchaseCanceled, acknowledgePurchase and showErrorMessage.
 */
package com.meltadex.subscriptions.view_model

import android.app.Activity

import androidx.lifecycle.MutableLiveData

import io.reactivex.Observable

import billing.BillingPlansProvider
import billing.SubscriptionSeller

import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.subscriptions.AcknowledgeErrorException
import com.meltadex.subscriptions.BillingClientNotInitialized
import com.meltadex.subscriptions.BillingInitializationFailed
import com.meltadex.subscriptions.CurrentSubscriptionNotFound
import com.meltadex.subscriptions.ProductIdNotFound
import com.meltadex.subscriptions.ProductsLoadFailed
import com.meltadex.subscriptions.PurchaseCanceled
import com.meltadex.subscriptions.PurchasesNotUpdated
import com.meltadex.subscriptions.SubscriptionsNotLoaded

import events.AcknowledgeState
import events.ErrorState

import plans.PlansState

import purchase.PurchaseResult

abstract class BaseViewModelWithPurchasePossibility(
    private val subscriptionSeller: SubscriptionSeller,
    private val billingPlansProvider: BillingPlansProvider,
) : BaseViewModel() {

    /**
     * Written only from observePlans, so it stays empty until that Observable is subscribed.
     */
    val plansLiveData = MutableLiveData<PlansState>()

    /**
     * This class only ever posts true here, from handleError for the listed billing failures, and
     * never posts false.
     */
    val purchaseStatusLiveData = MutableLiveData<Boolean>()

    /**
     * No-op by default; handleError calls it only for PurchaseCanceled.
     */
    open fun onPurchaseCanceled() = Unit

    /**
     * Runs after a successful purchase and acknowledges it by its purchaseToken. The event pairs
     * the purchased sku with the seller's acknowledge result.
     */
    open fun acknowledgePurchase(purchaseResult: PurchaseResult) {
        bySubscribe(
            subscriptionSeller.acknowledge(purchaseResult.purchaseToken)
                .doOnSuccess { publishEvent(AcknowledgeState(purchaseResult.sku, it)) },
        )
    }

    /**
     * Every error is sorted into cancel, billing failure or generic handling.
     */
    override fun handleError(e: Throwable) {
        // Known billing failures only set purchaseStatusLiveData to true; they do not reach
        // super.handleError.
        when (e) {
            is PurchaseCanceled -> onPurchaseCanceled()
            is ProductIdNotFound, is CurrentSubscriptionNotFound, is SubscriptionsNotLoaded,
            is PurchasesNotUpdated, is BillingClientNotInitialized, is BillingInitializationFailed,
            is AcknowledgeErrorException, is ProductsLoadFailed,
                -> purchaseStatusLiveData.postValue(true)

            else -> super.handleError(e)
        }
    }

    /**
     * doOnError fires for every failure, PurchaseCanceled included, so showErrorMessage runs even
     * when the user just cancels.
     */
    fun purchase(activity: Activity, sku: String) {
        subscriptionSeller.purchase(activity, sku)
            .doOnSuccess { acknowledgePurchase(it) }
            .doOnError { showErrorMessage(sku) }
            .bySubscribeSingleLoading()
    }

    /**
     * Cold stream, so nothing loads until the caller subscribes. flatMapSingle starts a loadPlans
     * call for each plans emission without cancelling earlier ones.
     */
    fun observePlans(): Observable<PlansState> =
        billingPlansProvider
            .plans()
            .flatMapSingle {
                // Pairs the emitted plans (it) with the products the seller loaded for them.
                subscriptionSeller.loadPlans(it)
                    .map { billingProducts -> PlansState(it, billingProducts) }
            }
            .doOnNext {
                plansLiveData.postValue(it)
            }

    /**
     * Open so subclasses can replace the default ErrorState event for the failed sku.
     */
    open fun showErrorMessage(sku: String) {
        publishEvent(ErrorState(sku))
    }
}
