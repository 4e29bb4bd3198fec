/*
 * Billing view model that posts the purchased product id to resultLiveData for an observing
 * screen.
 */
package support.legal

import androidx.lifecycle.MutableLiveData
import billing.plans.ProductId
import purchases.BillingRepository
import support.billing.BillingViewModel

abstract class ProcessingViewModel(
    billing: BillingRepository
) : BillingViewModel(billing) {
    val resultLiveData: MutableLiveData<ProductId> = MutableLiveData()

    override fun onPurchaseToken(productId: String) {
        // Runs the base trial-started check first, then publishes the result.
        super.onPurchaseToken(productId)
        resultLiveData.postValue(ProductId(productId))
    }
}
