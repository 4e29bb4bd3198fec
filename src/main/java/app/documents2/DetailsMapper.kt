/*
 * Converts a folder-response document group into the stored DocumentGroupRecord, attaching the
 * caller-supplied uid. mapDetails is the only public entry point. It hands each nested collection
 * (documents, field invites, free-form invites, entity labels) to private helpers that translate
 * response enums and wrapper values into local storage types. The class holds no state, so one
 * instance can be reused across calls. Every enum translation is an exhaustive `when` with no else
 * branch, so adding a constant to a source enum stops compilation until a branch is added here.
 */
package app.documents2

import doc.storage.DocumentGroupRecord
import mz.LocalDocumentGroupState
import mz.LocalEmailSentStatus
import mz.LocalEntityLabel
import mz.LocalPaymentRequest
import app.documentgroup2.DocInfo
import app.documentgroup2.LocalDocumentGroupFieldInvite
import app.documentgroup2.LocalDocumentGroupFreeFormInvite
import app.documentgroup2.LocalEmailGroup
import storage.entities.document.LocalFieldInviteStatus
import storage.entities.document.LocalInvitePasswordType
import storage.entities.document.LocalPhonePasswordDeliveryType
import folder.models.DocumentGroupFieldInviteModel
import folder.models.DocumentGroupFolderModel
import folder.models.DocumentGroupFreeFormInviteModel
import folder.models.DocumentGroupInviteStateModel
import folder.models.DocumentGroupInviteStatusModel
import folder.models.EmailGroupModel
import folder.responses.EmailSentStatus
import folder.responses.EntityLabel
import folder.responses.InvitePasswordType
import folder.responses.PasswordDeliveryType
import folder.responses.PaymentRequestModel

internal class DetailsMapper {
    /**
     * Arguments are passed by position, so their order must match the DocumentGroupRecord
     * constructor; swapping two arguments of the same type would still compile but store the wrong
     * values. The uid argument is stored next to the model's own id rather than read from the
     * model.
     */
    fun mapDetails(uid: String, details: DocumentGroupFolderModel): DocumentGroupRecord {
        // The thumbnail comes only from the first document's medium size. An empty documents list
        // or a null thumbnail stores "" rather than null: documents [A with medium "x", B] gives
        // "x", and no documents gives "".
        return DocumentGroupRecord(
            details.id,
            uid,
            details.name,
            details.documents.firstOrNull()?.thumbnail?.medium ?: "",
            mapStatus(details.state),
            details.ownerEmail,
            details.created,
            details.updated,
            details.documents.map { DocInfo(it.id, it.updated) },
            details.fieldInviteId,
            details.freeformInviteId,
            details.invites.map { mapAction(it) },
            details.entityType.isTemplate(),
            details.freeformInvites.map { mapTask(it) },
            details.entityLabels.map { mapAttachment(it) }
        )
    }

    /**
     * Renames CANCELED to CANCELLED; the other four states map one to one.
     */
    private fun mapStatus(status: DocumentGroupInviteStateModel): LocalDocumentGroupState {
        return when(status) {
            DocumentGroupInviteStateModel.CANCELED -> LocalDocumentGroupState.CANCELLED
            DocumentGroupInviteStateModel.PENDING -> LocalDocumentGroupState.PENDING
            DocumentGroupInviteStateModel.COMPLETED -> LocalDocumentGroupState.COMPLETED
            DocumentGroupInviteStateModel.DECLINED -> LocalDocumentGroupState.DECLINED
            DocumentGroupInviteStateModel.UNKNOWN -> LocalDocumentGroupState.UNKNOWN
        }
    }

    /**
     * Copies the three email-sent fields unchanged; both field invites and free-form invites use
     * it.
     */
    private fun mapParticipant(participant: EmailSentStatus): LocalEmailSentStatus {
        return LocalEmailSentStatus(
            participant.status,
            participant.createdAt,
            participant.lastReactionAt
        )
    }

    private fun mapPaymentStatus(status: PaymentRequestModel.Status): LocalPaymentRequest.Status {
        return when(status) {
            PaymentRequestModel.Status.OTHER -> LocalPaymentRequest.Status.OTHER
            PaymentRequestModel.Status.PENDING -> LocalPaymentRequest.Status.PENDING
            PaymentRequestModel.Status.COMPLETED -> LocalPaymentRequest.Status.COMPLETED
        }
    }

    /**
     * The first five constructor arguments are positional, so their order matters; the rest are
     * named and can be reordered.
     */
    private fun mapPayment(payment: PaymentRequestModel): LocalPaymentRequest {
        return LocalPaymentRequest(
            payment.id,
            payment.type,
            payment.merchantId,
            mapPaymentStatus(payment.status),
            payment.amount,
            created = payment.created,
            merchantType = payment.merchantType,
            merchantAccountName = payment.merchantAccountName,
            currency = payment.currency,
            currencyName = payment.currencyName
        )
    }

    /**
     * Only reached through `?.let` in mapAction, so a missing authType stays null and never needs
     * a branch here.
     */
    private fun mapAuthType(type: InvitePasswordType): LocalInvitePasswordType {
        return when(type) {
            InvitePasswordType.PASSWORD -> LocalInvitePasswordType.PASSWORD
            InvitePasswordType.PHONE -> LocalInvitePasswordType.PHONE
        }
    }

    private fun mapDeliveryType(type: PasswordDeliveryType): LocalPhonePasswordDeliveryType {
        return when(type) {
            PasswordDeliveryType.SMS -> LocalPhonePasswordDeliveryType.SMS
            PasswordDeliveryType.PHONE_CALL -> LocalPhonePasswordDeliveryType.PHONE_CALL
        }
    }

    /**
     * UNKNOWN is kept as UNKNOWN at this stage; ResultMapper.mapKind later turns it into OTHER.
     */
    private fun mapActionType(type: DocumentGroupFieldInviteModel.Action): LocalDocumentGroupFieldInvite.Action {
        return when(type) {
            DocumentGroupFieldInviteModel.Action.SIGN -> LocalDocumentGroupFieldInvite.Action.SIGN
            DocumentGroupFieldInviteModel.Action.VIEW -> LocalDocumentGroupFieldInvite.Action.VIEW
            DocumentGroupFieldInviteModel.Action.UNKNOWN -> LocalDocumentGroupFieldInvite.Action.UNKNOWN
        }
    }

    /**
     * Null created and updated times are stored as 0L, while expirationTime stays nullable. A
     * missing authType, delivery type or payment request also stays null instead of getting a
     * default. ResultMapper relies on those nulls to choose "no authentication" and "no payment".
     */
    private fun mapAction(invite: DocumentGroupFieldInviteModel): LocalDocumentGroupFieldInvite {
        return LocalDocumentGroupFieldInvite(
            invite.email,
            invite.documentId,
            invite.documentName,
            mapDocumentStatus(invite.status),
            invite.isFullDeclined.asBoolean(),
            mapActionType(invite.action),
            invite.order,
            invite.created ?: 0L,
            invite.updated ?: 0L,
            invite.expirationTime,
            invite.isPdfFileLocked.asBoolean(),
            invite.isPasswordProtected.asBoolean(),
            invite.authType?.let { mapAuthType(it) },
            invite.phonePasswordDeliveryType?.let { mapDeliveryType(it) },
            invite.isDraftExists.asBoolean(),
            invite.paymentRequest?.let { mapPayment(it) },
            invite.emailSentStatuses.map { mapParticipant(it) },
            mapNotes(invite.emailGroup),
            invite.isEmbedded.asBoolean()
        )
    }

    /**
     * This has the same three source constants as mapDocumentStatus but a different target enum,
     * because free-form and field invites are stored with separate status types.
     */
    private fun mapTaskStatus(status: DocumentGroupInviteStatusModel): LocalDocumentGroupFreeFormInvite.Status2 {
        return when(status) {
            DocumentGroupInviteStatusModel.PENDING -> LocalDocumentGroupFreeFormInvite.Status2.PENDING
            DocumentGroupInviteStatusModel.COMPLETED -> LocalDocumentGroupFreeFormInvite.Status2.COMPLETED
            DocumentGroupInviteStatusModel.OTHER -> LocalDocumentGroupFreeFormInvite.Status2.OTHER
        }
    }

    /**
     * Unlike mapAction, this copies created as is and applies no 0L default.
     */
    private fun mapTask(task: DocumentGroupFreeFormInviteModel): LocalDocumentGroupFreeFormInvite {
        return LocalDocumentGroupFreeFormInvite(
            task.id,
            task.documentId,
            task.email,
            mapTaskStatus(task.status),
            task.userId,
            task.created,
            task.emailSentStatuses.map { mapParticipant(it) },
            task.signatureId
        )
    }

    /**
     * A missing id or name is stored as "", so the stored email group never holds nulls.
     */
    private fun mapNotes(notes: EmailGroupModel): LocalEmailGroup {
        return LocalEmailGroup(
            notes.id ?: "",
            notes.name ?: ""
        )
    }

    /**
     * Keeps the label name and update time unchanged and turns the system marker into a Boolean
     * through asBoolean.
     */
    private fun mapAttachment(attachment: EntityLabel): LocalEntityLabel {
        return LocalEntityLabel(
            attachment.name,
            attachment.isSystem.asBoolean(),
            attachment.updated
        )
    }

    /**
     * This never produces LocalFieldInviteStatus.CREATED; that constant is only ever read, in
     * ResultMapper.mapDocStatus.
     */
    private fun mapDocumentStatus(status: DocumentGroupInviteStatusModel): LocalFieldInviteStatus {
        return when(status) {
            DocumentGroupInviteStatusModel.PENDING -> LocalFieldInviteStatus.PENDING
            DocumentGroupInviteStatusModel.COMPLETED -> LocalFieldInviteStatus.COMPLETED
            DocumentGroupInviteStatusModel.OTHER -> LocalFieldInviteStatus.OTHER
        }
    }
}
