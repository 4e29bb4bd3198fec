/*
 * Turns a stored DocumentGroupRecord and its loading status into a DocumentListItem.DocumentGroup
 * list item. mapResult is the only public method. It resolves at most one invite id, keeps at most
 * one kind of invite group, and maps documents and labels through private helpers and the two
 * mapper fields. Nullable stored values become explicit results here: missing expiration becomes
 * 0, and missing authentication or payment data become "none" values. The class holds only those
 * two stateless mappers.
 */
package app.documents2

import app.common.state.RequestStatus2 as RequestStatus
import app.document8.DocumentListItem as DocumentItem
import app.documentgroup2.DocInfo
import app.documentgroup2.LocalDocumentGroupFieldInvite
import app.documentgroup2.LocalDocumentGroupFreeFormInvite
import app.invite.model.AuthenticationMethod
import app.invite.model.GroupFieldInvite
import app.invite.model.GroupFreeformInvite
import app.invite.model.InviteAction2 as InviteAction
import app.invite.model.InviteGroup
import app.invite.model.InviteId
import app.invite.model.InviteStatus
import app.invite.model.PaymentStatus
import doc.storage.DocumentGroupRecord
import mz.LocalDocumentGroupState
import mz.LocalLoadingStatus
import mz.LocalPaymentRequest
import storage.entities.document.LocalFieldInviteStatus
import storage.entities.document.LocalInvitePasswordType
import storage.entities.document.LocalPhonePasswordDeliveryType

class ResultMapper {
    private val participantMapper = ParticipantMapper()
    private val loadStateMapper = LoadStateMapper()

    /**
     * Phone authentication needs a delivery channel. PHONE with SMS gives
     * VerificationCodeAuthentication(SMS), PHONE with a null delivery type falls back to
     * NoAuthentication instead of failing, and a null password type also gives NoAuthentication.
     */
    private fun mapSigning(invite: LocalDocumentGroupFieldInvite): AuthenticationMethod {
        return when(invite.passwordType) {
            null -> AuthenticationMethod.NoAuthentication
            LocalInvitePasswordType.PASSWORD -> AuthenticationMethod.PasswordAuthentication
            LocalInvitePasswordType.PHONE -> {
                invite.phonePasswordDeliveryType?.let { AuthenticationMethod.VerificationCodeAuthentication(mapDeliveryKind(it)) } ?: AuthenticationMethod.NoAuthentication
            }
        }
    }

    /**
     * The field invite id wins when both ids are present. ("f1", "g2") gives FieldInviteId("f1"),
     * (null, "g2") gives FreeformInviteId("g2"), and both null gives null.
     */
    private fun mapContact(fieldInviteId: String?, freeformInviteId: String?): InviteId? {
        return fieldInviteId?.let { InviteId.FieldInviteId(it) } ?: freeformInviteId?.let { InviteId.FreeformInviteId(it) }
    }

    /**
     * Only one group kind is kept. Free-form invites take priority, so if both lists are non-empty
     * the field invites are left out; two empty lists give null.
     */
    private fun mapSections(
        groupFreeform: List<LocalDocumentGroupFreeFormInvite>,
        groupField: List<LocalDocumentGroupFieldInvite>
    ): InviteGroup? {
        return if(groupFreeform.isNotEmpty()) {
            InviteGroup.FreeformInvites(groupFreeform.map { mapTask(it) })
        } else if(groupField.isNotEmpty()) {
            InviteGroup.FieldInvites(groupField.map { mapSigner(it) })
        } else {
            null
        }
    }

    /**
     * Keeps only the document id; the stored update time is dropped.
     */
    private fun mapLink(invite: DocInfo): DocumentItem.DocumentGroup.DocumentRef {
        return DocumentItem.DocumentGroup.DocumentRef(
            invite.id
        )
    }

    /**
     * This is not one to one: UNKNOWN becomes CREATED, and the other four keep their names.
     */
    private fun mapStatus(state: LocalDocumentGroupState): RequestStatus {
        return when(state) {
            LocalDocumentGroupState.CANCELLED -> RequestStatus.CANCELLED
            LocalDocumentGroupState.DECLINED -> RequestStatus.DECLINED
            LocalDocumentGroupState.PENDING -> RequestStatus.PENDING
            LocalDocumentGroupState.COMPLETED -> RequestStatus.COMPLETED
            LocalDocumentGroupState.UNKNOWN -> RequestStatus.CREATED
        }
    }

    /**
     * A missing expirationTime becomes 0L. The authentication method combines two stored fields
     * through mapSigning, and the payment state is read from the optional payment request's
     * status.
     */
    private fun mapSigner(invite: LocalDocumentGroupFieldInvite): GroupFieldInvite {
        return GroupFieldInvite(
            invite.email,
            invite.documentId,
            invite.documentName,
            mapDocStatus(invite.status),
            mapKind(invite.action),
            invite.order.toInt(),
            invite.created,
            invite.updated,
            invite.expirationTime ?: 0L,
            mapSigning(invite),
            invite.isPdfLocked,
            invite.isDraftExists,
            invite.isFullDeclined,
            mapPaymentState(invite.paymentRequest?.status),
            invite.isEmbedded
        )
    }

    /**
     * The CREATED branch is needed for the `when` to be exhaustive, even though DetailsMapper
     * never stores that value.
     */
    private fun mapDocStatus(status: LocalFieldInviteStatus): InviteStatus {
        return when(status) {
            LocalFieldInviteStatus.CREATED -> InviteStatus.CREATED
            LocalFieldInviteStatus.PENDING -> InviteStatus.PENDING
            LocalFieldInviteStatus.COMPLETED -> InviteStatus.COMPLETED
            LocalFieldInviteStatus.OTHER -> InviteStatus.OTHER
        }
    }

    private fun mapTaskState(status: LocalDocumentGroupFreeFormInvite.Status2): InviteStatus {
        return when(status) {
            LocalDocumentGroupFreeFormInvite.Status2.PENDING -> InviteStatus.PENDING
            LocalDocumentGroupFreeFormInvite.Status2.OTHER -> InviteStatus.OTHER
            LocalDocumentGroupFreeFormInvite.Status2.COMPLETED -> InviteStatus.COMPLETED
        }
    }

    private fun mapTask(task: LocalDocumentGroupFreeFormInvite): GroupFreeformInvite {
        return GroupFreeformInvite(
            task.id,
            task.email,
            task.documentId,
            mapTaskState(task.status),
            task.userId,
            task.created,
            task.signatureId
        )
    }

    /**
     * UNKNOWN becomes OTHER in the invite model.
     */
    private fun mapKind(action: LocalDocumentGroupFieldInvite.Action): InviteAction {
        return when(action) {
            LocalDocumentGroupFieldInvite.Action.VIEW -> InviteAction.VIEW
            LocalDocumentGroupFieldInvite.Action.SIGN -> InviteAction.SIGN
            LocalDocumentGroupFieldInvite.Action.UNKNOWN -> InviteAction.OTHER
        }
    }

    /**
     * Takes a nullable status so that a missing payment request and the OTHER status both become
     * NONE; COMPLETED becomes PAID.
     */
    private fun mapPaymentState(status: LocalPaymentRequest.Status?): PaymentStatus {
        return when(status) {
            LocalPaymentRequest.Status.PENDING -> PaymentStatus.PENDING
            LocalPaymentRequest.Status.COMPLETED -> PaymentStatus.PAID
            else -> PaymentStatus.NONE
        }
    }

    private fun mapDeliveryKind(channel: LocalPhonePasswordDeliveryType): AuthenticationMethod.VerificationCodeAuthentication.VerificationChannel {
        return when(channel) {
            LocalPhonePasswordDeliveryType.SMS -> AuthenticationMethod.VerificationCodeAuthentication.VerificationChannel.SMS
            LocalPhonePasswordDeliveryType.PHONE_CALL -> AuthenticationMethod.VerificationCodeAuthentication.VerificationChannel.PHONE_CALL
        }
    }

    /**
     * The free-form invites come before the field invites in the mapSections call, matching the
     * priority that method applies.
     */
    fun mapResult(result: DocumentGroupRecord, loadingStatus: LocalLoadingStatus): DocumentItem.DocumentGroup {
        return DocumentItem.DocumentGroup(
            result.id,
            result.name,
            result.thumbnailUrl,
            loadStateMapper.mapLoadState(loadingStatus),
            mapStatus(result.groupStatus),
            result.folderId,
            result.ownerEmail,
            result.created,
            result.updated,
            mapContact(result.inviteId, result.freeformInviteId),
            mapSections(result.freeformInvites, result.invites),
            result.documents.map { mapLink(it) },
            result.template,
            result.entityLabels.map { participantMapper.mapParticipant(it) }
        )
    }
}
