/*
 * Models one routing entry as a kotlinx.serialization class whose snake_case JSON keys map onto
 * camelCase properties, with nested types for the delivery channel, a payment request and reminder
 * settings. Properties without defaults must appear in the input or decoding fails. A missing
 * deliveryType falls back to EMAIL, and a missing optional flag, expiry or reminder becomes null.
 */
package folder.responses

import folder.models.BooleanWrapper
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RoutingDataModel(
    val name: String,
    @SerialName("inviter_role")
    val inviterRole: BooleanWrapper,
    @SerialName("signing_order")
    val signingOrder: Int,
    @SerialName("delivery_type")
    val deliveryType: DeliveryType = DeliveryType.EMAIL,
    @SerialName("default_email")
    val defaultEmail: String,
    @SerialName("role_id")
    val roleId: String,
    @SerialName("decline_by_signature")
    val declineBySignature: BooleanWrapper? = null,
    val reassign: BooleanWrapper? = null,
    @SerialName("expiration_days")
    val expirationDays: Int? = null,
    val reminder: Reminder? = null,
) {
    /**
     * Encoded as the lowercase strings "email" and "sms"; with default Json settings any other
     * string fails decoding.
     */
    @Serializable
    enum class DeliveryType {
        @SerialName("email")
        EMAIL,

        @SerialName("sms")
        SMS
    }

    @Serializable
    data class PaymentRequest(
        @SerialName("merchant_id")
        val merchantId: String,
        val currency: String,
        val type: Type,
        @SerialName("field_type")
        val fieldType: String,
        @SerialName("field_name")
        val fieldName: String
    ) {
        enum class Type {
            @SerialName("fixed")
            FIXED_AMOUNT,

            @SerialName("calculated")
            FROM_FIELD
        }
    }

    /**
     * All three counts are required once a reminder object is present; leaving it out makes the
     * parent's reminder null.
     */
    @Serializable
    data class Reminder(
        @SerialName("remind_before")
        val remindBefore: Int,
        @SerialName("remind_after")
        val remindAfter: Int,
        @SerialName("remind_repeat")
        val remindRepeat: Int
    )
}
