package purchases

import android.app.Activity
import billing.plans.ProductId
import billing.plans.TrialPlan
import io.reactivex.Single
import support.billing.BillingDetails

/**
 * Plan details and purchases from the app store; the billing view models buy through it.
 */
interface BillingRepository {
    fun queryPlans(trialPlan: List<TrialPlan>): Single<BillingDetails>

    fun launchPurchaseFlow(activity: Activity, skuId: String): Single<ProductId>

    fun dispose()
}
