package app.invite.model

/** Sharing/signatures management information */
data class DocumentViewerFieldInvite(
    private val id: String,
    private val signerUserId: String,
    private val status: InviteStatus,
    private val created: Long,
    private val roleName: String,
    private val updated: Long,
    val email: String,
    private val roleId: String
)
