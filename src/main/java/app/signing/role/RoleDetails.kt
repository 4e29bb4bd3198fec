/*
 * A role paired with a delivery type and contact, both non-null here.
 */
package app.signing.role

data class RoleDetails(
    val role: RoleLocal,
    val deliveryType: DeliveryType2,
    val contact: String,
)
