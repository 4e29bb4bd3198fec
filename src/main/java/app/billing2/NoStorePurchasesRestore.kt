// Stand-in for BillingManager's restore (getCompletable) while the app store's billing library
// (Play Billing 5+) is not served: the store owns no purchases for this device, so there is
// nothing to restore and nothing is paid.
package app.billing2

import io.reactivex.Completable

class NoStorePurchasesRestore : CompletableProvider {

    override fun getCompletable(): Completable = Completable.complete()
}
