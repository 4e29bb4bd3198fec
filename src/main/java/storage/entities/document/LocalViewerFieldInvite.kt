/*
 * Models a viewer invitation as a kotlinx.serialization data class, binding each snake_case key of
 * the encoded form to a property; created and updated stay raw Long values.
 */
package storage.entities.document

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import mz.LocalEmailSentStatus

@Serializable
@SerialName("com.example.storage.entities.document.LocalViewerBelneZo")
data class LocalViewerFieldInvite(
    @SerialName("id") val id: String,
    @SerialName("signer_id") val signerUserId: String,
    @SerialName("status") val status: Status,
    @SerialName("created")val created: Long,
    @SerialName("role_name")val roleName: String,
    @SerialName("updated")val updated: Long,
    @SerialName("email")  val email: String,
    @SerialName("role_id") val roleId: String,
    @SerialName("email_sent_statuses") val emailSentStatuses: List<LocalEmailSentStatus> = listOf()
){
    @Serializable
    @SerialName("com.example.storage.entities.document.LocalViewerBelneZo.Status")
    enum class Status {
        @SerialName("created")
        CREATED,

        @SerialName("pending")
        PENDING,

        @SerialName("fulfilled")
        FULFILLED,

        @SerialName("other")
        OTHER,
    }
    companion object
}
