package folder.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An invite to view (not sign) a document; the keys are those of the signing invite.
 */
@Serializable
data class ViewerFieldInviteModel(
    @SerialName("id") val id: String,
    @SerialName("signer_user_id") val signerUserId: String,
    @SerialName("status") val status: InviteStatus = InviteStatus.OTHER,
    @SerialName("created") val created: Long,
    @SerialName("role") val roleName: String,
    @SerialName("updated") val updated: Long,
    @SerialName("email") val email: String,
    @SerialName("role_id") val roleId: String,
)
