package app.invite.model

/** Freeform invite information. */
data class FreeFormInvite(
    private val id: String,
    private val uniqueId: String,
    private val userId: String,
    private val created: Long,
    private val senderEmail: String,
    val signerEmail: String,
    val signatureId: String?,
)
