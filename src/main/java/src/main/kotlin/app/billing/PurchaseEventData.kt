package app.billing

/**
 * Purchase event data models
 */
data class PurchaseEventData(
    val productId: String,
    val currencyCode: String,
    val period: Int,
    val totalPrice: Int,
    val title: String,
    val orderId: String?,
    val type: PlanType
)
