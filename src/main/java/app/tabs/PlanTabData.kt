package app.tabs

import billing.plans.ProductId

/**
 * Slogan text and colour go to the tab's label through setLabel.
 */
data class PlanTabData(
    val productId: ProductId,
    val title: String,
    val slogan: Slogan,
    val value: String,
) {
    data class Slogan(val text: String, val color: Int)
}
