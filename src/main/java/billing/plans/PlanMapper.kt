/*
 * Converts Play Billing product details into a PlanDetails from the first offer's first paid
 * pricing phase, and picks the purchased plan out of a list.
 */
package billing.plans

import com.android.billingclient.api.ProductDetails
import java.util.Currency

object PlanMapper {
fun fromProductDetails(details: ProductDetails): PlanDetails? {
    val offerDetails = details.subscriptionOfferDetails?.firstOrNull()!!

    // Skips zero-price phases and returns null when every phase is free.
    val finalPhase = offerDetails
        .pricingPhases
        .pricingPhaseList
        .firstOrNull { it.priceAmountMicros != 0L }
        ?: return null

    val period = when (finalPhase.billingPeriod) {
        "P1M" -> 1
        "P1Y" -> 12
        else -> -1
    }

    // Micros become whole units rounded up, so 9,990,000 gives 10; price per month divides by the
    // period first, so 99.99 yearly gives 9.
    val price = Math.ceil(finalPhase.priceAmountMicros / 1E6).toInt()

    return PlanDetails(
        productId = ProductId(details.productId),
        productPriceFormatted = finalPhase.formattedPrice,
        pricePerMonth = Math.ceil(finalPhase.priceAmountMicros / 1E6 / period).toInt(),
        currencyCode = finalPhase.priceCurrencyCode,
        period = period,
        currencySymbol = Currency.getInstance(finalPhase.priceCurrencyCode).symbol,
        totalPrice = price,
        title = details.name
    )
}

fun findPurchasedPlan(list: List<PlanDetails>): PlanDetails? = list.firstOrNull { it.isPurchasedPlan() }
}
