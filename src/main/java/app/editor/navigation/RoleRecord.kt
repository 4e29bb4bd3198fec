package app.editor.navigation

import app.signing.role.DeliveryType2
import app.signing.role.RoleId

/**
 * Values are stored as given; nothing here checks the signing order or the color index.
 */
class RoleRecord(
    val id: RoleId,
    val documentId: String,
    val name: String,
    val signingOrder: Int,
    val color: Int,
    val hasSigned: Boolean,
    val contactInformation: String,
    val deliveryType: DeliveryType2
) {
    fun getRoleId(): String = id.value

    fun getColorIndex(): Int = color
}
