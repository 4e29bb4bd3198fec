/*
 * Starts observing billing plans when it is constructed. After the base class acknowledges a
 * purchase, it publishes the purchase message through result, which the upgrade screen returns to
 * its caller.
 */
package com.meltadex.screen_subscription_plans.mvvm

import androidx.lifecycle.MutableLiveData
import billing.BillingPlansProvider
import billing.SubscriptionSeller
import com.meltadex.subscriptions.view_model.BaseViewModelWithPurchasePossibility
import purchase.PurchaseResult

class UpgradeViewModel(
    subscriptionSeller: SubscriptionSeller,
    billingPlansProvider: BillingPlansProvider
) : BaseViewModelWithPurchasePossibility(subscriptionSeller, billingPlansProvider) {

    val result: MutableLiveData<String> = MutableLiveData()

    init {
        observePlans().subscribeStream()
    }

    override fun acknowledgePurchase(result: PurchaseResult) {
        super.acknowledgePurchase(result)
        // postValue allows the acknowledgement to arrive off the main thread.
        this.result.postValue(result.message())
    }
}
