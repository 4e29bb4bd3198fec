/*
 * Converts between the view's delivery methods and stored channel types, with phone paired to SMS.
 */
package app.roles

import app.role.RoleViewData.DeliveryMethod
import app.signing.role.DeliveryType2

internal object RoleTypeMapper {

    fun toChannelType(roleType: DeliveryMethod): DeliveryType2 = when (roleType) {
        DeliveryMethod.EMAIL -> DeliveryType2.EMAIL
        DeliveryMethod.PHONE -> DeliveryType2.SMS
    }

    /**
     * A null channel or any channel other than SMS loads as email.
     */
    fun toRoleType(channel: DeliveryType2?): DeliveryMethod = when (channel) {
        DeliveryType2.SMS -> DeliveryMethod.PHONE
        else -> DeliveryMethod.EMAIL
    }
}
