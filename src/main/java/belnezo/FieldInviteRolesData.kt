/*
 * One role's invite row; the mapper treats contact as an email or a phone number, depending on
 * deliveryType.
 */
package belnezo

import app.invite7.ColorPair
import app.navigation.Text2
import app.signing.role.DeliveryType2
import app.signing.role.RoleId

data class FieldInviteRolesData(
    val roleId: RoleId,
    val contact: String,
    val roleName: String,
    val color: ColorPair,
    val deliveryType: DeliveryType2,
    val validationError: Text2?,
    val recentEmails: List<String> = listOf(),
)
