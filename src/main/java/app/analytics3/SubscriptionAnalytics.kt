/*
 * Reports a finished purchase to Firebase Analytics as a standard "purchase" event that lists one
 * item. It then forwards the same purchase to SubscriptionTracker as an in_app_subscribe event, a
 * catch-all completion event and a completion event for the specific plan. logPlanPurchased is a
 * separate entry point that sends only the plan's initiation event. Both plan mappings cover just
 * four PlanType values, and any other type adds nothing.
 */
package app.analytics3

import android.os.Bundle
import app.billing.PlanType
import app.billing.PurchaseEventData
import com.google.firebase.analytics.FirebaseAnalytics

class SubscriptionAnalytics(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val tracker: SubscriptionTracker
) {
    fun logPurchase(purchaseEventData: PurchaseEventData) {
        // The price is converted once so that the item's price and the purchase's value always
        // carry the same number.
        val price = purchaseEventData.totalPrice.toDouble()

        val item = Bundle().apply {
            putString("item_id", "SKU_" + purchaseEventData.productId)
            putString("item_name", purchaseEventData.title)
            putDouble("price", price)
        }
        // The copy keeps the item's id, name and price and adds quantity 1, so for a total of 9.99
        // the item reads price 9.99 × 1, matching value 9.99.
        val itemWithQuantity = Bundle(item).apply {
            putLong("quantity", 1L)
        }
        val purchaseParams = Bundle().apply {
            putString("transaction_id", purchaseEventData.orderId)
            putString("affiliation", "Google Store")
            putString("currency", purchaseEventData.currencyCode)
            putDouble("value", price)
            putParcelableArray("items", arrayOf(itemWithQuantity))
        }
        firebaseAnalytics.logEvent("purchase", purchaseParams)

        tracker.apply {
            trackInAppSubscribe(
                plan = purchaseEventData.title,
                term = purchaseEventData.period.toString()
            )
            trackEventPurchaseCompletedAll()
        }
        // The plan-specific completion event goes out after the generic ones; an unmapped type
        // simply ends the method here.
        logPlanStarted(purchaseEventData.type)
    }

    private fun logPlanStarted(type: PlanType) {
        when (type) {
            PlanType.BUSINESS_MONTHLY -> tracker.trackPurchaseCompletedBusinessMonthly()
            PlanType.BUSINESS_ANNUALLY -> tracker.trackPurchaseCompletedBusinessAnnually()
            PlanType.PREMIUM_MONTHLY -> tracker.trackPurchaseCompletedBusinessPremiumMonthly()
            PlanType.PREMIUM_ANNUALLY -> tracker.trackPurchaseCompletedBusinessPremiumAnnually()
            else -> {}
        }
    }

    fun logPlanPurchased(type: PlanType) {
        when (type) {
            PlanType.BUSINESS_ANNUALLY -> tracker.trackPurchaseInitiationBusinessAnnually()
            PlanType.PREMIUM_ANNUALLY -> tracker.trackPurchaseInitiationBusinessPremiumAnnually()
            PlanType.BUSINESS_MONTHLY -> tracker.trackPurchaseInitiationBusinessMonthly()
            PlanType.PREMIUM_MONTHLY -> tracker.trackPurchaseInitiationBusinessPremiumMonthly()
            else -> {}
        }
    }
}
