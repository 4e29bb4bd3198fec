/*
 * Describes a document's routing record as kotlinx.serialization data, with snake_case JSON keys
 * mapped by SerialName onto the nested viewer list and an optional payment request.
 */
package storage.entities.document

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * updated and paymentRequest are nullable but have no defaults, so their keys must still be
 * present when decoding, though their values may be null.
 */
@Serializable
data class LocalRoutingDetails(
    val id: String,
    val data: List<LocalRoutingData>,
    val created: Long,
    val updated: Long?,
    val cc: List<String>,
    @SerialName("cc_step") val ccStep: List<LocalCCStep>,
    val viewers: List<Viewer>,
    @SerialName("payment_request") val paymentRequest: PaymentRequest?,
) {
    @Serializable
    data class Viewer(
        @SerialName("default_email") val defaultEmail: String,
        val name: String,
        @SerialName("signing_order") val signingOrder: Int,
        @SerialName("inviter_role") val inviterRole: Boolean,
    )

    @Serializable
    data class PaymentRequest(
        @SerialName("merchant_id") val merchantId: String,
        val currency: String,
        val type: Type,
        @SerialName("field_type") val fieldType: String,
        @SerialName("field_name") val fieldName: String,
    ) {
        /**
         * The constants are written and read as fixed_amount and from_field rather than by their
         * Kotlin names.
         */
        @Serializable
        enum class Type {
            @SerialName("fixed_amount") FIXED_AMOUNT,
            @SerialName("from_field") FROM_FIELD,
        }
    }
}
