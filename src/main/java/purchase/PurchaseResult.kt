package purchase

/**
 * A purchase that the store completed: the product bought, the purchase's token and its order id.
 */
data class PurchaseResult(val sku: String, val purchaseToken: String, val orderId: String?) {

    /** The purchase's id as the screen hands it back: the store's order id, else its token. */
    fun message(): String = orderId ?: purchaseToken
}
