package app.signing.role

/**
 * Contact details of a role.
 *
 * @property roleId role identifier
 * @property documentId document identifier
 * @property deliveryType type of delivery to the contact
 * @property recipientContact recipient's contact
 * @property recipientName recipient's name
 */
data class RoleContactData(
    val roleId: String,
    val documentId: String,
    val deliveryType: DeliveryType2 = DeliveryType2.EMAIL,
    val recipientContact: String,
    val recipientName: String,
) {
    /**
     * Empty companion object that extensions can attach to.
     */
    companion object
}
