/*
 * Delivery choice serialized as "sms" or "phone_call"; other strings fail decoding.
 */
package storage.entities.document

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class LocalPhonePasswordDeliveryType {
    @SerialName("sms") SMS,
    @SerialName("phone_call") PHONE_CALL
}
