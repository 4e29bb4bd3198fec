package billing

import billing.plans.TrialPlan
import io.reactivex.Observable

/**
 * The store products that the upgrade screen asks the store about (the billing view models' default
 * list).
 */
class BillingPlansProvider {

    fun plans(): Observable<List<TrialPlan>> = Observable.just(TrialPlan.entries)
}
