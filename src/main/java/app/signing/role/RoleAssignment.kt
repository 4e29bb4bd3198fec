package app.signing.role

/**
 * Represents a [RoleLocal] assignment.
 *
 * @property role the assigned [RoleLocal].
 * @property deliveryType delivery type of the contact, if any.
 * @property contact the role's contact, if any.
 */
class RoleAssignment(
    val role: RoleLocal,
    val deliveryType: DeliveryType2?,
    val contact: String?,
)
