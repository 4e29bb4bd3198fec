package app.billing2

import billing.plans.PlanDetails
import com.android.billingclient.api.f_2
import errors.PlanError

internal object PlanListMapper : (List<f_2>) -> f90.z<List<PlanDetails>> {
    override fun invoke(p1: List<f_2>): f90.z<List<PlanDetails>> {
        // Products that PlanMapper rejects (it returns null) are dropped instead of failing the
        // whole list.
        val mapped: List<PlanDetails> = p1.mapNotNull { billing.plans.PlanMapper.fromProductDetails(it) }
        // An empty result, whether Play returned no products or every one was rejected, becomes
        // PlanError -50, so the UI gets an error instead of an empty plan list.
        return if (mapped.isNotEmpty()) f90.z.F(mapped) else f90.z.v(PlanError(-50, "MicrosPrice == 0"))
    }
}
