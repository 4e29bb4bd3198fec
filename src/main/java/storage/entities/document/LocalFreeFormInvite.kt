/*
 * Records a free-form invite from an originator email to a signer, with ids, creation time and
 * email delivery statuses, serialized under snake_case keys.
 */
package storage.entities.document

import mz.LocalEmailSentStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.storage.entities.document.LocalFreeFormInvite")
data class LocalFreeFormInvite (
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
    val canceled: Boolean? = null,
    @SerialName("signer_user_id")
    val signerUserId: String,


    @SerialName("email_sent_statuses")
    val emailSentStatuses: List<LocalEmailSentStatus>,

    @SerialName("signature_id")
    val signatureId: String? = null,
) {
}
