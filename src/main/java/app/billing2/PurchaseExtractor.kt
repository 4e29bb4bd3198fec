package app.billing2

import com.android.billingclient.api.Purchase
import ka0.q_2
import ka0.r_2

/**
 * Unwraps the result of the purchase flow into a Purchase, so a failed flow fails the chain before
 * acknowledgement.
 */
internal object PurchaseExtractor : (q_2<*>) -> Purchase {
    override fun invoke(p1: q_2<*>): Purchase {
        val value = p1.j()
        q_2.a(value)
        // Throws the stored failure, if any, before the value is used as a Purchase
        r_2.b(value)
        // The cast is reached only when no failure was rethrown above.
        return value as Purchase
    }
}
