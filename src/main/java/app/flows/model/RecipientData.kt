/*
 * Describes one role on a document with its contact and delivery method, and isViewer defaults to
 * false.
 */
package app.flows.model

import app.signing.role.DeliveryType2

data class RecipientData2(
    val roleId: String,
    val documentId: String,
    val roleName: String,
    val signingOrder: String,
    val roleColorIndex: Int,
    val deliveryType: DeliveryType2,
    val contact: String,
    val isViewer: Boolean = false
)
