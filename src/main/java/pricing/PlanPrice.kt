package pricing

/**
 * A plan's price: the store's formatted text, its amount and its currency.
 */
data class PlanPrice(val displayPrice: String, val amount: Float, val currency: String)
