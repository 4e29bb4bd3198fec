package app.billing2

import com.android.billingclient.api.Purchase

/**
 * Unwraps the result of the purchase flow into a Purchase, so a failed flow fails the chain before
 * acknowledgement.
 */
internal object PurchaseExtractor : (Result<*>) -> Purchase {
    override fun invoke(p1: Result<*>): Purchase {
        // Throws the stored failure, if any, before the value is used as a Purchase
        val value = p1.getOrThrow()
        // The cast is reached only when no failure was rethrown above.
        return value as Purchase
    }
}
