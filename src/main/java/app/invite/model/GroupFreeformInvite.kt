package app.invite.model

/** Freeform invite within a group of invites. */
data class GroupFreeformInvite(
    private val id: String,
    private val documentId: String,
    private val email: String,
    private val status: InviteStatus,
    private val userId: String,
    private val created: Long,
    private val signatureId: String?,
)
