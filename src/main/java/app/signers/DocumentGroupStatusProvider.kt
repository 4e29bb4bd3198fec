/*
 * Turns a document group and the viewer's email into a list of DocumentStatus badges. getStatuses
 * picks a path by the kind of invites on the group. Free-form invites are judged only by the group
 * status. Field invites go through the group status and then through the pending members. Any
 * other group asks ConsentSource for its consents, which is the only suspending path. A result can
 * hold several badges, such as WAITING_FOR_ME plus UNFINISHED, and is empty when no case matches.
 */
package app.signers

import app.common.StorageInfo
import app.common.state.RequestStatus2 as RequestStatus
import app.consent3.ConsentSource
import app.document8.DocumentListItem.DocumentGroup
import app.documents.DocumentStatus
import app.documents.DocumentStatus.DECLINED
import app.documents.DocumentStatus.EXPIRED
import app.documents.DocumentStatus.FAILED_TO_DELIVER
import app.documents.DocumentStatus.SIGNED
import app.documents.DocumentStatus.UNFINISHED
import app.documents.DocumentStatus.WAITING_FOR_ME
import app.documents.DocumentStatus.WAITING_FOR_OTHERS
import app.invite.model.GroupFieldInvite
import app.invite.model.InviteGroup.FieldInvites
import app.invite.model.InviteGroup.FreeformInvites
import app.invite.model.InviteStatus

/**
 * to get document status for DG
 */
class DocumentGroupStatusProvider
constructor(
    private val consentSource: ConsentSource,
) {
    suspend fun getStatuses(
        group: DocumentGroup,
        email: String,
    ): List<DocumentStatus> {
        return when (val invites = group.invites) {
            is FreeformInvites -> getStatusesForSentStatus(group)
            is FieldInvites -> getStatusesForOutcome(invites.invites, group, email)
            else -> getStatusForDocGroupWithoutInvite(group.id)
        }
    }

    private suspend fun getStatusForDocGroupWithoutInvite(
        docGroupId: String,
    ): List<DocumentStatus> {
        return consentSource.fetchConsents(docGroupId).let { consents ->
            when {
                // A single required consent is enough to report SIGNED. No consents, or only
                // optional ones, gives an empty list.
                consents.any { it.required } -> listOf(DocumentStatus.SIGNED)
                else -> emptyList()
            }
        }
    }

    // WAITING_FOR_ME always comes first, then UNFINISHED when a draft exists, then EXPIRED when
    // the expiry check holds.
    private fun getMemberStatuses(member: GroupFieldInvite) = buildList {
        add(WAITING_FOR_ME)
        if (member.isDraftExists) {
            add(UNFINISHED)
        }
        if (member.isExpired()) {
            add(EXPIRED)
        }
    }

    private fun getStatusesForOutcome(
        invites: List<GroupFieldInvite>,
        group: DocumentGroup,
        email: String
    ) = when (group.groupStatus) {
        RequestStatus.COMPLETED -> listOf(SIGNED)
        // A DECLINED group status is handled like PENDING, so the member analysis below chooses
        // the actual badges.
        RequestStatus.PENDING,
        RequestStatus.DECLINED -> getStatusesForPending(invites, group, email)

        else -> emptyList()
    }

    private fun getStatusesForSentStatus(group: DocumentGroup) = when (group.groupStatus) {
        RequestStatus.COMPLETED -> listOf(SIGNED)
        RequestStatus.PENDING -> listOf(WAITING_FOR_OTHERS)
        else -> emptyList()
    }

    private fun getExpiredAndDeclinedStatuses(invites: List<GroupFieldInvite>) = buildList {
        if (invites.any { it.isExpired() }) {
            add(EXPIRED)
        }
        // DECLINED and WAITING_FOR_OTHERS never appear together, but EXPIRED may come before
        // either. For example, one expired and one declined invite give [EXPIRED, DECLINED], and
        // an empty list gives [WAITING_FOR_OTHERS].
        if (invites.any { it.isDeclined }) {
            add(DECLINED)
        } else {
            add(WAITING_FOR_OTHERS)
        }
    }

    private fun getStatusesForPending(
        invites: List<GroupFieldInvite>,
        group: DocumentGroup,
        email: String
    ): List<DocumentStatus> {
        // Only PENDING invites count here, so completed members never affect the badge.
        val pendingMembers = invites.filter { it.status == InviteStatus.PENDING }
        val userMember = pendingMembers.find { it.email == email }
        // The user's own pending invite takes precedence over delivery failure and over other
        // members' states.
        if (userMember != null) {
            return getMemberStatuses(userMember)
        }
        // The undelivered label only matters when at most one member is pending. With 0 or 1
        // pending and the label, the result is FAILED_TO_DELIVER, while 2 pending members fall
        // through to the expired and declined check.
        if (pendingMembers.size < 2 && group.hasUndeliveredEvent()) {
            return listOf(FAILED_TO_DELIVER)
        }
        return getExpiredAndDeclinedStatuses(pendingMembers)
    }

    // The label must match the name exactly.
    private fun DocumentGroup.hasUndeliveredEvent() =
        getEntityLabels().any { it.name == "undelivered" }

    private fun GroupFieldInvite.isExpired() =
        expirationTime < StorageInfo.freeStorage
}
