package folder.models

import folder.responses.EmailSentStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Model representing a free-form invite in a document group
 */
@Serializable
data class DocumentGroupFreeFormInviteModel(
    @SerialName("id")
    val id: String,

    @SerialName("document_id")
    val documentId: String,

    @SerialName("email")
    val email: String,

    @SerialName("status")
    val status: DocumentGroupInviteStatusModel = DocumentGroupInviteStatusModel.OTHER,

    @SerialName("user_id")
    val userId: String,

    @SerialName("signature_id")
    val signatureId: String? = null,

    @SerialName("created")
    val created: Long,

    @SerialName("email_sent_statuses")
    val emailSentStatuses: List<EmailSentStatus>,
)
