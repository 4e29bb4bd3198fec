package app.invites

import app.documents.DocumentStatus
import app.signing.Invite

/**
 * The statuses of the documents that a signer was invited to, as seen by the given email.
 */
interface InviteStatusSource {
    suspend fun getStatuses(signer: Invite.Signer, email: String): List<DocumentStatus>
}
