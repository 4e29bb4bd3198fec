package plans

import billing.plans.ProductId

/**
 * True when this product id holds the given store id.
 */
infix fun ProductId.sameValue(productId: String): Boolean = value == productId
