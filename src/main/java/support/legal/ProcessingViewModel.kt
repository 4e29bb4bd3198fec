package support.legal

import androidx.lifecycle.l0_2
import billing.plans.ProductId
import billingrepository.BillingRepository
import support.billing.BillingViewModel

/**
 * Billing view model that turns each purchase token into a product result.
 */
abstract class ProcessingViewModel(
    billing: BillingRepository
) : BillingViewModel(billing) {
    val resultLiveData: l0_2<ProductId> = l0_2()

    /**
     * Super runs first so the trial event is published before the result is posted.
     */
    override fun onPurchaseToken(productId: String) {
        super.onPurchaseToken(productId)
        resultLiveData.postValue(ProductId(productId))
    }
}
