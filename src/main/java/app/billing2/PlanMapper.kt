/*
 * Maps Play product details to plans, dropping ones that fail to map; fails with PlanError when
 * none remain.
 */
package app.billing2

import billing.plans.PlanDetails
import com.android.billingclient.api.ProductDetails
import billingerrors.PlanError

internal object PlanListMapper : (List<ProductDetails>) -> io.reactivex.Single<List<PlanDetails>> {
    override fun invoke(p1: List<ProductDetails>): io.reactivex.Single<List<PlanDetails>> {
        val mapped: List<PlanDetails> = p1.mapNotNull { billing.plans.PlanMapper.fromProductDetails(it) }
        // An empty input list also ends in this error.
        return if (mapped.isNotEmpty()) io.reactivex.Single.just(mapped) else io.reactivex.Single.error(PlanError(-50, "MicrosPrice == 0"))
    }
}
