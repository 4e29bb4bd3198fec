package paywall

import billing.plans.PlanDetails

class PriceFormatter {
    fun formatPrice(
        planInfo: PlanDetails,
        itemSelector: (PlanDetails) -> Int = PlanDetails::totalPrice
    ): String {
        // Currency text is prepended without a separator; e.g. a code EUR and 5 give "EUR5".
        val currencyCode = planInfo.formatCurrencySymbol()
        // The amount is an integer taken as is, so no decimal formatting happens here.
        val amount = itemSelector(planInfo)
        return currencyCode + amount
    }

    // US dollars are shown with their symbol, other currencies with their code.
    private fun PlanDetails.formatCurrencySymbol() = if (currencyCode == "USD") {
        currencySymbol
    } else {
        currencyCode
    }
}
