/*
 * Holds one emailed invite to a document as a serializable record, with its status, creating user,
 * creation time, send-status history and an optional signature id; every property maps to a
 * snake_case key.
 */
package app.documentgroup2

import kotlinx.serialization.SerialName
import mz.LocalEmailSentStatus
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.storage.entities.document_group.LocalDocumentGroupFreeFormInvite")
data class LocalDocumentGroupFreeFormInvite(
    @SerialName("id")
    val id: String,
    @SerialName("document_id")
    val documentId: String,
    @SerialName("email")
    val email: String,
    @SerialName("status")
    val status: Status2,
    @SerialName("user_id")
    val userId: String,
    @SerialName("created")
    val created: Long,
    @SerialName("email_sent_statuses")
    val emailSentStatuses: List<LocalEmailSentStatus>,
    @SerialName("signature_id")
    val signatureId: String?
) {
    /**
     * Each status is written as its lowercase name, and the library's default decoding rejects any
     * other string.
     */
    @Serializable
    @SerialName("com.meltadex.storage.entities.document_group.LocalDocumentGroupFreeFormInvite.Status")
    enum class Status2 {
        @SerialName("pending")
        PENDING,
        @SerialName("completed")
        COMPLETED,
        @SerialName("other")
        OTHER
    }
}
