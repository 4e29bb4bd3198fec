/*
 * Computes status badges for a single document and the viewer's email. Without free-form invites,
 * the document is judged first by viewer invites, then by field invites, then by whether a
 * SignatureTool is present. With free-form invites, the badges come from the group's consents when
 * documentGroupInfo exists, and otherwise from which invites carry a signatureId. The field-invite
 * rules match the group provider's: the user's own pending invite first, FAILED_TO_DELIVER when at
 * most one invite is pending, otherwise the expired and declined badges.
 */
package app.signers

import app.common.StorageInfo
import app.consent3.ConsentSource
import app.document8.DocumentListItem.Document2 as Document
import app.documents.DocumentStatus
import app.documents.DocumentStatus.DECLINED
import app.documents.DocumentStatus.EXPIRED
import app.documents.DocumentStatus.FAILED_TO_DELIVER
import app.documents.DocumentStatus.RECEIVED_AS_VIEW_ONLY
import app.documents.DocumentStatus.SIGNED
import app.documents.DocumentStatus.UNFINISHED
import app.documents.DocumentStatus.WAITING_FOR_ME
import app.documents.DocumentStatus.WAITING_FOR_OTHERS
import app.documents.DocumentStatus.WAITING_FOR_UNKNOWN
import app.invite.model.DocumentFieldInvite
import app.invite.model.DocumentStatus as DocumentGroupState
import app.invite.model.FreeFormInvite
import app.invite.model.InviteStatus
import pdf.tools.SignatureTool

class DocumentStatusProvider
constructor(
    private val consentSource: ConsentSource,
) {
    suspend fun getStatuses(
        group: Document,
        email: String,
    ): List<DocumentStatus> {
        if (group.freeFormInvites.isEmpty()) {
            // This check runs before the field-invite check, so a user listed as a viewer gets
            // RECEIVED_AS_VIEW_ONLY even if they also appear as a signer.
            if (group.viewerFieldInvites.any { it.email == email }) {
                return listOf(RECEIVED_AS_VIEW_ONLY)
            }

            return if (group.fieldInvites.isNotEmpty()) {
                getStatusesForPendingSigner(group, email)
            } else if (group.tools.any { it is SignatureTool }) {
                listOf(SIGNED)
            } else {
                emptyList()
            }
        } else {
            // A null documentGroupInfo falls back to judging the free-form invites by their
            // signatureId.
            return group.documentGroupInfo
                ?.let { getStatusesForFreeFormInviteInsideDG(it, email) }
                ?: getViewerStatuses(group, email)
        }
    }

    private fun getWaitingStatuses(
        allRecipientsListed: Boolean,
        email: String,
        remainingRecipients: List<String>
    ) = if (allRecipientsListed) {
        if (remainingRecipients.contains(email)) {
            listOf(WAITING_FOR_ME)
        } else {
            listOf(WAITING_FOR_OTHERS)
        }
    } else {
        listOf(WAITING_FOR_UNKNOWN)
    }

    private fun getRemainingRecipients(
        list: List<FreeFormInvite>,
        recipientIds: Set<String>,
    ): List<String> {
        // Collects the emails of steps without a signatureId, removes duplicates, and drops anyone
        // who signed another step. For example, a unsigned, a signed and b unsigned give [b].
        return list
            .filter { it.signatureId == null }
            .map { it.signerEmail }
            .toSet()
            .filterNot { recipientIds.contains(it) }
    }

    // Collects the set of emails that have a signatureId on at least one step.
    private fun collectRecipientIds(allRecipients: List<FreeFormInvite>) =
        allRecipients.filter { it.signatureId != null }
            .map { it.signerEmail }
            .toSet()

    private fun getStatusesForSigner(signer: DocumentFieldInvite) =
        buildList {
            add(WAITING_FOR_ME)
            if (signer.hasDraft) {
                add(UNFINISHED)
            }
            if (signer.isExpiredSigner()) {
                add(EXPIRED)
            }
        }

    private fun getStatusesForPendingSigner(
        group: Document,
        email: String,
    ): List<DocumentStatus> {
        val signers = group.fieldInvites
        // fieldInvites is non-empty on this path, so all() cannot be true merely because the list
        // is empty.
        if (signers.all { it.status == InviteStatus.COMPLETED }) {
            return listOf(SIGNED)
        }
        val pending = signers.filter { it.status == InviteStatus.PENDING }
        // The return inside let exits getStatusesForPendingSigner, so the user's own pending
        // invite wins.
        pending.find { it.signerEmail == email }
            ?.let { return getStatusesForSigner(it) }

        // Undelivered is reported only when fewer than two invites are pending, as in the group
        // provider.
        return if (pending.size < 2 && group.hasUndeliveredEvent()) {
            listOf(FAILED_TO_DELIVER)
        } else {
            getStatusesForSigners(pending)
        }
    }

    private fun getViewerStatuses(
        group: Document,
        email: String
    ): List<DocumentStatus> {
        // Keeps only unsigned invites. When every invite has a signatureId, the document counts as
        // SIGNED.
        val viewers = group.freeFormInvites
            .filterNot { it.signatureId != null }
        return if (viewers.isEmpty()) {
            listOf(SIGNED)
        } else if (viewers.any { it.signerEmail == email }) {
            listOf(WAITING_FOR_ME)
        } else {
            listOf(WAITING_FOR_OTHERS)
        }
    }

    private suspend fun getStatusesForFreeFormInviteInsideDG(
        groupInfo: Document.GroupInfo,
        email: String
    ) = if (groupInfo.groupState == DocumentGroupState.COMPLETED) {
        listOf(SIGNED)
    } else {
        consentSource.fetchConsents(groupInfo.docGroupId).let { consents ->
            val allRecipients = consents.flatMap { it.steps }
            val recipientIds = collectRecipientIds(allRecipients)
            // A user who signed any step sees WAITING_FOR_OTHERS, even if other steps under their
            // email are still unsigned.
            if (recipientIds.contains(email)) {
                listOf(WAITING_FOR_OTHERS)
            } else {
                getWaitingStatuses(
                    allRecipientsListed = groupInfo.docCount == consents.size,
                    email = email,
                    remainingRecipients = getRemainingRecipients(
                        list = allRecipients,
                        recipientIds = recipientIds
                    ),
                )
            }
        }
    }

    private fun getStatusesForSigners(signers: List<DocumentFieldInvite>) =
        buildList {
            // EXPIRED may be added first, then exactly one of DECLINED or WAITING_FOR_OTHERS. An
            // empty list gives [WAITING_FOR_OTHERS].
            if (signers.any { it.isExpiredSigner() }) {
                add(EXPIRED)
            }
            if (signers.any { it.isDeclined }) {
                add(DECLINED)
            } else {
                add(WAITING_FOR_OTHERS)
            }
        }

    private fun Document.hasUndeliveredEvent() =
        getEntityLabels().any { it.name == "undelivered" }

    private fun DocumentFieldInvite.isExpiredSigner() =
        expirationTime < StorageInfo.freeStorage
}
