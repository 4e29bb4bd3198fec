package billing.plans

import com.android.billingclient.api.f_2
import java.util.Currency

fun fromProductDetails(details: f_2): PlanDetails? {
    // This throws NullPointerException when the product has no offer details, and only the first
    // offer is used.
    val offerDetails = details.e()?.firstOrNull()!!

    val finalPhase = offerDetails
        .b()
        .a()
        .firstOrNull { it.c() != 0L }
        ?: return null

    // Unrecognised ISO-8601 periods become -1, which makes pricePerMonth negative and
    // getBillingLabelRes throw.
    val period = when (finalPhase.a()) {
        "P1M" -> 1
        "P1Y" -> 12
        else -> -1
    }

    // The value is divided by 1E6 and rounded up, so 9_990_000 becomes 10.
    val price = Math.ceil(finalPhase.c() / 1E6).toInt()

    return PlanDetails(
        productId = ProductId(details.c()),
        productPriceFormatted = finalPhase.b(),
        pricePerMonth = Math.ceil(finalPhase.c() / 1E6 / period).toInt(),
        currencyCode = finalPhase.d(),
        period = period,
        currencySymbol = Currency.getInstance(finalPhase.d()).symbol,
        totalPrice = price,
        title = details.a()
    )
}

/**
 * Returns null when the list is empty or nothing is purchased, and otherwise the first purchased
 * plan.
 */
fun findPurchasedPlan(list: List<PlanDetails>): PlanDetails? = list.firstOrNull { it.isPurchasedPlan() }
