package com.meltadex.subscriptions.view_model

import android.app.Activity

import androidx.lifecycle.u_2

import bn.k_2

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

/**
 * Shared purchase flow: loads plans, runs a purchase, acknowledges it and maps billing errors to
 * state.
 */
abstract class BaseViewModelWithPurchasePossibility(
    private val subscriptionSeller: SubscriptionSeller,
    private val billingPlansProvider: BillingPlansProvider,
) : BaseViewModel() {

    val plansLiveData = u_2<PlansState>()

    val purchaseStatusLiveData = u_2<Boolean>()

    open fun onPurchaseCanceled() = Unit

    /**
     * Open so subclasses can change acknowledgement; the result event carries the sku and the
     * acknowledge outcome.
     */
    open fun acknowledgePurchase(purchaseResult: PurchaseResult) {
        bySubscribe(
            subscriptionSeller.acknowledge(purchaseResult.purchaseToken)
                .D { dispatchEvent(AcknowledgeState(purchaseResult.sku, it)) },
        )
    }

    /**
     * Every error is passed to resourceManager first, then sorted into cancel, billing failure or
     * generic handling.
     */
    override fun postError(e: Throwable) {
        resourceManager.d(e)
        // Known billing failures only set purchaseStatusLiveData to true; they do not reach
        // super.postError.
        when (e) {
            is PurchaseCanceled -> onPurchaseCanceled()
            is ProductIdNotFound, is CurrentSubscriptionNotFound, is SubscriptionsNotLoaded,
            is PurchasesNotUpdated, is BillingClientNotInitialized, is BillingInitializationFailed,
            is AcknowledgeErrorException, is ProductsLoadFailed,
                -> purchaseStatusLiveData.m(true)

            else -> super.postError(e)
        }
    }

    /**
     * Runs with a loading indicator; a successful purchase is acknowledged at once, and any error
     * also dispatches an ErrorState for this sku.
     */
    fun purchase(activity: Activity, sku: String) {
        bySubscribeSingleLoading(
            subscriptionSeller.purchase(activity, sku)
                .D { acknowledgePurchase(it) }
                .E { showErrorMessage(sku) },
        )
    }

    /**
     * For each plan list emitted, products are loaded and paired with those plans into one
     * PlansState.
     */
    fun observePlans(): k_2<PlansState> =
        billingPlansProvider
            .plans()
            .J {
                subscriptionSeller.loadPlans(it)
                    .b0 { billingProducts -> PlansState(it, billingProducts) }
            }
            .D {
                // Each combined state is also pushed to plansLiveData, not only returned to the
                // subscriber.
                plansLiveData.m(it)
            }

    open fun showErrorMessage(sku: String) {
        dispatchEvent(ErrorState(sku))
    }
}
