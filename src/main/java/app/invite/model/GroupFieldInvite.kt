package app.invite.model

/** Field invite within a group of invites. */
data class GroupFieldInvite(
    val email: String,
    private val documentId: String,
    private val documentName: String,
    val status: InviteStatus,
    private val action: InviteAction2,
    private val order: Int,
    private val created: Long,
    private val updated: Long,
    val expirationTime: Long,
    private val authentication: AuthenticationMethod,
    private val isDocumentLocked: Boolean,
    val isDraftExists: Boolean,
    val isDeclined: Boolean,
    private val paymentRequest: PaymentStatus,
    private val isEmbedded: Boolean,
)
