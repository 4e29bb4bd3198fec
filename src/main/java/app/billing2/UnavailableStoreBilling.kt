// Stand-in for BillingManager while the app store's billing library (Play Billing 5+) is not served:
// it answers as a device on which store billing is unavailable, so nothing is ever paid.
package app.billing2

import android.app.Activity
import billing.plans.ProductId
import billing.plans.TrialPlan
import billingerrors.ConnectionFailedError
import com.android.billingclient.api.BillingClient
import io.reactivex.Single
import purchases.BillingRepository
import support.billing.BillingDetails

class UnavailableStoreBilling : BillingRepository {

    override fun queryPlans(trialPlan: List<TrialPlan>): Single<BillingDetails> = Single.error(unavailable())

    override fun launchPurchaseFlow(activity: Activity, skuId: String): Single<ProductId> = Single.error(unavailable())

    override fun dispose() = Unit

    private fun unavailable() =
        ConnectionFailedError(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, "Billing is not available")
}
