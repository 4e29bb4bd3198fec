/*
 * Resolves the product id of a purchase from its first product; the BillingDetails argument does
 * not affect the result.
 */
package app.billing2

import billing.plans.ProductId
import com.android.billingclient.api.Purchase
import support.billing.BillingDetails

internal class PurchaseSkuMapper(private val purchase: Purchase) :
    (BillingDetails) -> ProductId? {

    /**
     * Returns null when no SKU string is extracted.
     */
    override fun invoke(p1: BillingDetails): ProductId? =
        extractFirstSku(p1)?.let { ProductId.of(it) }

    private fun extractFirstSku(details: BillingDetails): String? =
        purchase
            .products
            .firstOrNull()
            .let(ProductId::unwrap)
}
