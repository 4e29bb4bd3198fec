/*
 * Drives the paywall screen and sends analytics for each step of a purchase, on top of
 * BillingViewModel's purchase flow. Billing details load once at construction into billingDetails.
 * The screen must call onScreenOpened first, because most tracking reads the stored feature.
 * onPurchaseClicked must run before a billing error can be tracked, because the error path reads
 * the selected product. Reading either one before it is set throws.
 */
package app.paywall

import android.app.Activity
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.analytics3.SubscriptionTracker
import app.billing.EntrySource
import app.billing.PaywallTrigger
import app.paywall2.Feature as Features
import app.plans.FeatureToggle
import app.plans.PlanFeatureMapper
import purchases.BillingRepository
import billing.plans.ProductId
import kotlin.properties.Delegates
import support.billing.BillingDetails
import support.billing.BillingViewModel

class PaywallViewModel(
    billingRepository: BillingRepository,
    private val subscriptionTracker: SubscriptionTracker,
    private val featureToggle: FeatureToggle
) : BillingViewModel(billingRepository) {

    /**
     * Receives the purchased product ID through postValue, so it can be updated from any thread.
     */
    val selectedProductLiveData = MediatorLiveData<ProductId>()
    /**
     * Set only in onPurchaseClicked; onBillingError throws IllegalStateException if it runs before
     * that.
     */
    private var selectedProductId: ProductId by Delegates.notNull()
    /**
     * Set only in onScreenOpened; onPlanTapped, onPageClosed, onPurchaseSuccess and onBillingError
     * throw if they run first.
     */
    private var feature: Features by Delegates.notNull()
    val billingDetails = MutableLiveData<BillingDetails>()

    init {
        // setValue is LiveData's main-thread setter, so loaded details must be delivered on the
        // main thread.
        subscribe(loadBillingDetails(), billingDetails::setValue)
    }

    /**
     * Records the failed purchase as a canceled pop-up, using the product stored by
     * onPurchaseClicked, not a parameter.
     */
    override fun onBillingError() {
        super.onBillingError()
        subscriptionTracker.trackPagePopUpCanceled(
                PaywallTrigger.FEATURE,
                EntrySource.PERSON,
                PlanFeatureMapper.mapFeature(feature),
                PlanFeatureMapper.parsePlan(selectedProductId.value),
                featureToggle.isEnabled
        )
    }

    /**
     * Publishes the product, then sends three events in order: paywall purchased, pop-up success
     * and page purchased.
     */
    override fun onPurchaseSuccess(productId: String) {
        super.onPurchaseSuccess(productId)
        selectedProductLiveData.postValue(ProductId(productId))
        subscriptionTracker.trackPaywallPurchased()
        subscriptionTracker.trackPagePopUpSuccess(
                PaywallTrigger.FEATURE,
                EntrySource.PERSON,
                PlanFeatureMapper.mapFeature(feature),
                PlanFeatureMapper.parsePlan(productId),
                featureToggle.isEnabled
        )
        subscriptionTracker.trackPagePurchased(
                PaywallTrigger.FEATURE,
                EntrySource.PERSON,
                PlanFeatureMapper.mapFeature(feature),
                PlanFeatureMapper.parsePlan(productId),
                featureToggle.isEnabled
        )
    }

    /**
     * Stores the product before tracking and purchasing, so a later billing error can report it.
     */
    fun onPurchaseClicked(activity: Activity, productId: String, feature: Features) {
        this.selectedProductId = ProductId(productId)
        subscriptionTracker.trackPagePopUpInitiated(
                PaywallTrigger.FEATURE,
                EntrySource.PERSON,
                PlanFeatureMapper.mapFeature(feature),
                PlanFeatureMapper.parsePlan(productId),
                featureToggle.isEnabled
        )
        purchaseProduct(activity, productId)
    }

    fun onPlanTapped(productId: String) {
        subscriptionTracker.trackPlanTapped(
                PaywallTrigger.FEATURE,
                EntrySource.PERSON,
                PlanFeatureMapper.mapFeature(feature),
                PlanFeatureMapper.parsePlan(productId)
        )
    }

    fun onPageClosed() {
        subscriptionTracker.trackPageClosed(
                PaywallTrigger.FEATURE,
                EntrySource.PERSON,
                PlanFeatureMapper.mapFeature(feature),
        )
    }

    fun onScreenOpened(feature: Features) {
        this.feature = feature
        subscriptionTracker.trackScreenOpened(
                PaywallTrigger.FEATURE,
                EntrySource.PERSON,
                PlanFeatureMapper.mapFeature(feature)
        )
    }
}
