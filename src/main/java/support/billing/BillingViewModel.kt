package support.billing

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import app.event.AppEvent
import app.reporting.ErrorReporter
import billing.plans.TrialPlan
import billingerrors.BillingServiceUnavailableError
import billingerrors.ErrorResult
import billingerrors.NotAuthorizedError
import billingerrors.PlanError
import billingerrors.ProductUnavailableError
import billingerrors.PurchasePendingError
import billingerrors.UserCancelledError
import purchases.BillingRepository
import com.meltadex.app_core.mvvm.BaseViewModel
import io.reactivex.Single
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools

/**
 * Base view model for features that make billing purchases.
 */
abstract class BillingViewModel(private val billing: BillingRepository) :
    BaseViewModel() {

    // called when a purchase flow is subscribed to
    open fun onPurchaseSuccess(productId: String) {}
    // called when the billing service is unavailable
    open fun onBillingError() {}

    /**
     * Posts true after a recorded billing failure so the screen can react.
     */
    val failureLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Resolved on first use from this component's scope, or the root scope otherwise.
     */
    @OptIn(KoinInternalApi::class)
    private val crashReporter: ErrorReporter by lazy(KoinPlatformTools.defaultLazyMode()) {
        (if (this is KoinScopeComponent) this.scope else this.getKoin().scopeRegistry.rootScope).get(
            ErrorReporter::class
        )
    }
    /**
     * Set from the loaded billing details; when true, the next purchase token publishes a trial started event.
     */
    private var isPendingPurchase = false

    /**
     * Called when user purchases subscription.
     */
    open fun onPurchaseToken(productId: String) {
        // Publishes the trial event at most once per loaded details; the flag resets here.
        if (isPendingPurchase) {
            publishEvent(AppEvent.TrialStarted)
            isPendingPurchase = false
        }
    }

    fun purchaseProduct(activity: Activity, productId: String) {
        val wrappedSource = billing.launchPurchaseFlow(activity, productId)
        // The token callback runs before the success callback for the same purchase.
        bySubscribeCompose(wrappedSource.doOnSuccess {
            onPurchaseToken(it.value)
        }.doOnSubscribe {
            onPurchaseSuccess(productId)
        })
    }

    /**
     * Loads additional subscriptions details by supplied plans and indicates if user has active plan.
     */
    fun loadBillingDetails(products: List<TrialPlan> = TrialPlan.entries): Single<BillingDetails> {
        // Flag is set as a side effect, so a purchase started before details load never publishes
        // the trial event.
        return billing.queryPlans(products)
            .doOnSuccess {
                isPendingPurchase = it.hasActivePlan
            }
    }

    /**
     * Service unavailability goes to onBillingError without reporting; listed purchase errors are
     * reported and surfaced; anything else falls back to the base handling.
     */
    override fun handleError(e: Throwable) {
        when (e) {
            is BillingServiceUnavailableError -> {
                onBillingError()
            }

            is UserCancelledError,
            is PurchasePendingError,
            is NotAuthorizedError,
            is ProductUnavailableError,
            is PlanError,
            is ErrorResult -> {
                crashReporter.recordException(e)
                failureLiveData.postValue(true)
            }

            else -> super.handleError(e)
        }
    }

    /**
     * Releases billing resources before the base class clears its own state.
     */
    override fun onCleared() {
        billing.dispose()
        super.onCleared();
    }
}
