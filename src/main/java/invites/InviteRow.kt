package invites

/**
 * One signer of the document being edited, with the invites (one per role) sent to them.
 */
data class InviteRow(
    val id: String,
    val email: String,
    val roleNames: List<String>,
    private val invites: List<Invite>
) {

    fun invites(): List<Invite> = invites

    data class Invite(
        val id: String,
        val roleName: String,
        private val status: InviteStatus
    ) {
        fun status(): InviteStatus = status
    }
}
