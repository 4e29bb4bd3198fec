/*
 * Describes one free-form invite decoded from JSON with kotlinx.serialization, mapping snake_case
 * keys onto Kotlin properties.
 */
package folder.responses

import folder.models.BooleanWrapper
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without defaults must be present or decoding fails; absent canceled and signatureId
 * keys decode to null, and an absent emailSentStatuses key decodes to an empty list.
 */
@Serializable
@SerialName("com.meltadex.common.network.services.models.responses.folder.responses.FreeFormInviteModel")
public data class FreeFormInviteModel(

    @SerialName("id")
    val id: String,

    @SerialName("unique_id")
    val uniqueId: String,

    @SerialName("user_id")
    val userId: String,

    @SerialName("created")
    val created: Long,

    @SerialName("originator_email")
    val originatorEmail: String,

    @SerialName("signer_email")
    val signerEmail: String,

    @SerialName("canceled")
    val canceled: BooleanWrapper? = null,

    @SerialName("signer_user_id")
    val signerUserId: String,


    @SerialName("email_sent_statuses")
    val emailSentStatuses: List<EmailSentStatus> = emptyList(),

    @SerialName("signature_id")
    val signatureId: String? = null
)
