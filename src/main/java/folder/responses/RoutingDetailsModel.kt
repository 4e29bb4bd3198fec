/*
 * Describes a routing record decoded with kotlinx.serialization, mapping snake_case JSON keys to
 * Kotlin properties through SerialName. It nests viewer and CC-step types, and reads approvers
 * through StringListAdapter instead of the default list serializer.
 */
package folder.responses

import folder.models.BooleanWrapper
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and created lack defaults, so decoding fails when either key is missing; absent lists
 * become empty and absent updated or payment_request become null.
 */
@Serializable
data class RoutingDetailsModel(
    @SerialName("id") val id: String,
    @SerialName("data") val data: List<RoutingDataModel> = listOf(),
    @SerialName("created") val created: Long,
    @SerialName("updated") val updated: Long? = null,
    @SerialName("cc") val cc: List<String> = listOf(),
    @SerialName("cc_step") val ccStep: List<CCStep> = listOf(),
    @SerialName("viewers") val viewers: List<RoutingDataViewer> = listOf(),
    @SerialName("approvers")
    @Serializable(with = StringListAdapter::class)
    val approvers: List<String> = listOf(),
    @SerialName("payment_request") val paymentRequest : RoutingDataModel.PaymentRequest? = null
) {
    /**
     * No field has a default, so each viewer entry needs all four keys; inviter_role decodes as
     * BooleanWrapper, not Boolean.
     */
    @Serializable
    data class RoutingDataViewer(
        @SerialName("default_email") val defaultEmail: String,
        @SerialName("name") val name: String,
        @SerialName("signing_order") val signingOrder: Int,
        @SerialName("inviter_role") val inviterRole: BooleanWrapper
    )

    /**
     * Only subject and message are optional, defaulting to empty strings.
     */
    @Serializable
    data class CCStep(
        @SerialName("name") val name: String,
        @SerialName("email") val email: String,
        @SerialName("step") val step: Int,
        @SerialName("subject") val subject: String = "",
        @SerialName("message") val message: String = ""
    )
}
