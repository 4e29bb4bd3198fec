package app.documents2

import doc.storage.LocalDocument
import mz.LocalDocumentGroupState
import mz.LocalEmailSentStatus
import mz.LocalEntityLabel
import mz.LocalPaymentRequest
import folder.models.BooleanWrapper
import folder.models.DocumentGroupInviteStateModel
import folder.models.DocumentModel
import folder.responses.AccessRightsSource
import folder.responses.ContactMethod
import folder.responses.DocumentBelneZoModel
import folder.responses.EmailSentStatus
import folder.responses.EntityLabel
import folder.responses.FreeFormInviteModel
import folder.responses.InvitePasswordType
import folder.responses.InviteStatus
import folder.responses.OrganizationSetting
import folder.responses.PasswordDeliveryType
import folder.responses.PaymentRequestModel
import folder.responses.RoleModel
import folder.responses.RoutingDataModel
import folder.responses.RoutingDetailsModel
import folder.responses.ViewerBelneZoModel
import storage.entities.document.EventDto
import storage.entities.document.LocalCCStep
import storage.entities.document.LocalDocumentBelneZo
import storage.entities.document.LocalDocumentSettings
import storage.entities.document.LocalBelneZoStatus
import storage.entities.document.LocalFieldValidator
import storage.entities.document.LocalFreeFormInvite
import storage.entities.document.LocalInvitePasswordType
import storage.entities.document.LocalOrganizationSettings
import storage.entities.document.LocalPhonePasswordDeliveryType
import storage.entities.document.LocalRole
import storage.entities.document.LocalRoutingData
import storage.entities.document.LocalRoutingDetails
import storage.entities.document.LocalTool
import storage.entities.document.LocalViewerBelneZo

/**
 * Maps a server DocumentModel into the LocalDocument that is stored on the device. Each nested
 * list is mapped one element at a time, so the order of the server lists is kept and an empty list
 * stays empty.
 */
class DocumentMapper {

    private val formFieldMapper = FormFieldMapper()
    private val recipientMapper = EntityType()

    /**
     * rawDocumentJson is stored exactly as it is passed in, next to the mapped fields, so the
     * original payload stays available. isInTrash is always false for a document built here.
     */
    fun mapDocument(
        document: DocumentModel,
        rawDocumentJson: String,
    ): LocalDocument {
        // The first template-group entry takes priority for the group id. When
        // docGroupTemplateInfo is empty, firstOrNull gives null and the id falls back to
        // docGroupInfo.groupId.
        val docGroupInfo = document.docGroupTemplateInfo.firstOrNull()
        val docGroupId = docGroupInfo?.groupId ?: document.docGroupInfo.groupId

        return LocalDocument(
            id = document.id,
            userId = document.userId,
            userEmail = document.ownerEmail,

            name = document.name,
            thumbnail = document.thumbnail.value,
            pageCount = document.pageCount,
            created = document.created,
            createdAt = document.createdAt,
            updated = document.versionTime,
            template = document.template.value,
            fieldInvites = document.fieldInvites.map { mapField(it) },
            viewInvites = document.viewerFieldInvites.map { mapReminder(it) },
            freeformInvites = document.freeformInvites.map { mapRecipientGroup(it) },
            fields = document.fields.map { formFieldMapper.mapFormField(it) },
            fieldValidators = document.fieldValidators.map { mapMetadata(it) },
            signers = mapSigners(document),
            fieldRoles = document.fieldRoles.map { mapContactInfo(it) },
            viewRoles = document.viewRoles.map { mapContactInfo(it) },
            signatureRequests = document.routingDetails.map { mapSignatureRequest(it) },
            folderId = document.folderId,

            docGroupId = docGroupId,
            recipientId = document.docGroupInfo.groupBelneZoId,
            recipientFreeformId = document.docGroupInfo.groupFreeformInvite.id,
            recipientGroupName = document.docGroupInfo.groupName,
            recipientStatus = mapRecipientStatus(document.docGroupInfo.groupState),
            senderRecordCount = document.docGroupInfo.groupDocsAmount,
            settings = mapAccessRights(document.settings),
            events = document.tags.map { mapEvent(it) },
            orgSettings = mapSettings(document.organizationSetting),
            metadata = document.entityLabels.map { mapFileInfo(it) },
            isInTrash = false,
            rawDocumentJson = rawDocumentJson,
        )
    }


    /**
     * Several names on the two sides do not match. expirationDate takes invite.created, and
     * senderReference takes roleId while roleId takes signerUserId. Keep these pairings when
     * editing, because stored data depends on them.
     */
    private fun mapField(invite: DocumentBelneZoModel): LocalDocumentBelneZo {
        return LocalDocumentBelneZo(
            id = invite.id,
            roleId = invite.signerUserId,
            status = mapDocumentStatus(invite.status),
            parties = invite.emailSentStatuses.map { mapParty(it) },
            lockDocument = invite.isDocumentLocked.value,
            protectDocument = invite.isPasswordProtected.value,
            reassignRecipient = invite.reassign.value,
            expirationDate = invite.created,
            roleEmail = invite.email,
            roleName = invite.roleName,
            reminderDate = invite.reminder,
            updated = invite.updated,
            expirationTime = invite.expirationTime,
            senderReference = invite.roleId,
            authMethod = invite.passwordType?.let { mapAuthMethod(it) },
            notificationChannel = invite.phonePasswordDeliveryMethod?.let { mapNotificationChannel(it) },
            eConsentId = invite.electronicConsentId,
            autoSign = invite.prefillSignatureName,
            lockSignature = invite.forceNewSignature.value,
            signingInstructions = invite.signingInstructions,
            lockSignerName = invite.requiredPresetSignatureName.value,
            eConsentMandatory = invite.electronicConsentRequired.value,
            paymentRequest = invite.paymentRequest?.let { mapRecipientDetails(it) },
            saveChanges = invite.isDraftExists.value,
            denied = invite.isDeclined.value || invite.declinedTexts.isNotEmpty(),
            isEmbedded = invite.isEmbedded.value,
            deliveryChannel = mapDeliveryChannel(invite.deliveryType),
            signerPhoneInvite = invite.signerPhoneInvite,

            )
    }

    /**
     * Passes the signature, text, checkmark, radio-group and attachment tools to EntityType as a
     * single input. The mapper returns them as one list of LocalTool.
     */
    private fun mapSigners(document: DocumentModel): List<LocalTool> {
        return recipientMapper.map(
            EntityType.Input(
                signatures = document.signatureTools,
                tools = document.textTools,
                labels = document.checkmarkTools,
                folder = document.radioGroupTools,
                attachments = document.attachmentsTools,
            )
        )
    }

    /**
     * The when has no else branch, so adding a ContactMethod value stops this from compiling until
     * the new value is mapped here. The other enum mappers below work the same way.
     */
    private fun mapDeliveryChannel(deliveryType: ContactMethod): LocalDocumentBelneZo.DeliveryType {
        return when (deliveryType) {
            ContactMethod.EMAIL -> LocalDocumentBelneZo.DeliveryType.EMAIL
            ContactMethod.SMS -> LocalDocumentBelneZo.DeliveryType.SMS
        }
    }

    /**
     * A viewer invite keeps only identity, status and timestamps. COMPLETED is stored as
     * FULFILLED, as done in mapFulfillmentStatus.
     */
    private fun mapReminder(viewInvite: ViewerBelneZoModel): LocalViewerBelneZo {
        return LocalViewerBelneZo(
            id = viewInvite.id,
            roleId = viewInvite.signerUserId,
            status = mapFulfillmentStatus(viewInvite.status),
            expirationDate = viewInvite.created,
            roleName = viewInvite.roleName,
            updated = viewInvite.updated,
            roleEmail = viewInvite.email,
            senderReference = viewInvite.roleId,
        )
    }

    /**
     * denied stays null when the server omits canceled, unlike the field invite, which always gets
     * a Boolean.
     */
    private fun mapRecipientGroup(group: FreeFormInviteModel): LocalFreeFormInvite {
        return LocalFreeFormInvite(
            id = group.id,
            recipientId = group.uniqueId,
            roleId = group.userId,
            expirationDate = group.created,
            senderEmail = group.originatorEmail,
            recipientEmail = group.signerEmail,
            denied = group.canceled?.value,
            senderId = group.signerUserId,
            parties = group.emailSentStatuses.map { mapParty(it) },
            senderSignature = group.signatureId,
        )
    }

    private fun mapParty(status: EmailSentStatus): LocalEmailSentStatus {
        return LocalEmailSentStatus(
            status = status.status,
            expirationDate = status.createdAt,
            timestamp = status.lastReactionAt
        )
    }

    /**
     * Each optional flag that is missing becomes false, so a partial settings object gives
     * disabled options and not null ones. The local and server names differ for almost every
     * entry; the pairing shown here is the contract.
     */
    private fun mapAccessRights(source: AccessRightsSource): LocalDocumentSettings {
        return LocalDocumentSettings(
            disableAttachments = source.noDocumentAttachment?.value ?: false,
            disableFileAttachments = source.noDocumentFileAttachments?.value ?: false,
            forceDirectSignature = source.requireDrawnSignatures?.value ?: false,
            exitLink = source.inviteCompletionRedirectUrl?.value ?: false,
            addSignatureStamp = source.addSignatureStamp?.value ?: false,
            enableFormEditing = source.canEditSignedDocument?.value ?: false,
            requireEmailSubject = source.requiresEmailSubject?.value ?: false,
            forceRecipientLogin = source.signingRequiresLogin?.value ?: false,
            passwordProtectedAccess = source.logoutOnSigning?.value ?: false,
            orgBranding = source.userSessionLength?.value ?: false,
            promptSignerName = source.requiresSignerName?.value ?: false,
            lockSession = source.userLockSession?.value ?: false,
            enableWorkflow = source.signingInvitationsRequireAuthentication?.value ?: false,
            enforceEConsent = source.electronicConsentRequired?.value ?: false,
            disableTrailPage = source.documentAndAnyAttachmentsOnlyForSigners?.value ?: false,
            enableFineGrainedAuth = source.isQesNeeded?.value ?: false,
        )
    }

    private fun mapEvent(tag: DocumentModel.Tag): EventDto {
        return EventDto(
            code = tag.type,
            value = tag.name,
        )
    }

    /**
     * associate keeps the last value when a setting key appears more than once. A key that is
     * absent passes null to parseBoolean.
     */
    private fun mapSettings(settings: List<OrganizationSetting>): LocalOrganizationSettings {
        val map = settings.associate {
            it.setting to it.value
        }

        return LocalOrganizationSettings(
            enforceStampWithName = BooleanWrapper.parseBoolean(map["add_signature_stamp_with_name"]),
            logoutAfterSign = BooleanWrapper.parseBoolean(map["logout_on_signing"]),
            requireSubject = BooleanWrapper.parseBoolean(map["require_email_subject"]),
            allowEditAfterSigning = BooleanWrapper.parseBoolean(map["allow_edit_document_after_signing"]),
        )
    }

    /**
     * The validator fields are matched by position and not by meaning. For example, scope goes to
     * minMaxRange and id goes to nationalLocale. Keep these pairings as they are.
     */
    private fun mapMetadata(tool: DocumentModel.FieldValidator): LocalFieldValidator {
        return LocalFieldValidator(
            regex = tool.regexExpression,
            placeHolder = tool.description,
            errorText = tool.errorMessage,
            minMaxRange = tool.scope,
            default = tool.name,
            nationalLocale = tool.id
        )
    }

    private fun mapFileInfo(label: EntityLabel): LocalEntityLabel {
        return LocalEntityLabel(
            name = label.name,
            generated = label.isSystem.value,
            updated = label.updated,
        )
    }

    private fun mapSignatureRequest(routing: RoutingDetailsModel): LocalRoutingDetails {
        return LocalRoutingDetails(
            id = routing.id,
            screens = routing.data.map { mapSigner(it) },
            created = routing.created,
            updated = routing.updated,
            notify = routing.cc,
            notifications = routing.ccStep.map { mapAttachment(it) },
            viewers = routing.viewers.map { mapFormItem(it) },
            paymentRequest = routing.paymentRequest?.let { mapSignerOptions(it) },
        )
    }

    /**
     * Routing data keeps the inviter role's id as presetId, and the server roleId is stored under
     * salesforceFieldId.
     */
    private fun mapSigner(data: RoutingDataModel): LocalRoutingData {
        return LocalRoutingData(
            name = data.name,
            presetId = data.inviterRole.id,
            step = data.signingOrder,
            deliveryChannel = mapDeliveryMethod(data.deliveryType),
            personalEmail = data.defaultEmail,
            salesforceFieldId = data.roleId
        )
    }

    /**
     * Payment options on a routing step: currency goes into salesforceReference, fieldType into
     * accountName and fieldName into currencyName.
     */
    private fun mapSignerOptions(options: RoutingDataModel.PaymentRequest): LocalRoutingDetails.PaymentRequest {
        return LocalRoutingDetails.PaymentRequest(
            paymentAccountId = options.merchantId,
            salesforceReference = options.currency,
            customizationType = mapCustomizationType(options.type),
            accountName = options.fieldType,
            currencyName = options.fieldName,
        )
    }

    private fun mapFormItem(item: RoutingDetailsModel.RoutingDataViewer): LocalRoutingDetails.Viewer {
        return LocalRoutingDetails.Viewer(
            personalEmail = item.defaultEmail,
            name = item.name,
            step = item.signingOrder,
            presetId = item.inviterRole.id,
        )
    }

    private fun mapContactInfo(item: RoleModel): LocalRole {
        return LocalRole(
            id = item.id,
            step = item.signingOrder,
            name = item.name,
        )
    }

    /**
     * A CC step copies its name, email, step number, subject and message unchanged.
     */
    private fun mapAttachment(step: RoutingDetailsModel.CCStep): LocalCCStep {
        return LocalCCStep(
            name = step.name,
            personalEmail = step.email,
            step = step.step,
            emailSubject = step.subject,
            emailMessage = step.message,
        )
    }

    /**
     * Field-invite statuses map one to one, and OTHER is kept as OTHER.
     */
    private fun mapDocumentStatus(status: InviteStatus): LocalBelneZoStatus {
        return when (status) {
            InviteStatus.CREATED -> LocalBelneZoStatus.CREATED
            InviteStatus.PENDING -> LocalBelneZoStatus.PENDING
            InviteStatus.COMPLETED -> LocalBelneZoStatus.COMPLETED
            InviteStatus.OTHER -> LocalBelneZoStatus.OTHER
        }
    }

    private fun mapFulfillmentStatus(status: InviteStatus): LocalViewerBelneZo.InviteStatus {
        return when (status) {
            InviteStatus.CREATED -> LocalViewerBelneZo.InviteStatus.CREATED
            InviteStatus.PENDING -> LocalViewerBelneZo.InviteStatus.PENDING
            InviteStatus.COMPLETED -> LocalViewerBelneZo.InviteStatus.FULFILLED
            InviteStatus.OTHER -> LocalViewerBelneZo.InviteStatus.OTHER
        }
    }

    /**
     * CANCELED on the server is spelled CANCELLED locally.
     */
    private fun mapRecipientStatus(status: DocumentGroupInviteStateModel): LocalDocumentGroupState {
        return when (status) {
            DocumentGroupInviteStateModel.COMPLETED -> LocalDocumentGroupState.COMPLETED
            DocumentGroupInviteStateModel.PENDING -> LocalDocumentGroupState.PENDING
            DocumentGroupInviteStateModel.CANCELED -> LocalDocumentGroupState.CANCELLED
            DocumentGroupInviteStateModel.DECLINED -> LocalDocumentGroupState.DECLINED
            DocumentGroupInviteStateModel.UNKNOWN -> LocalDocumentGroupState.UNKNOWN
        }
    }

    private fun mapStatus(status: PaymentRequestModel.Status): LocalPaymentRequest.Status {
        return when (status) {
            PaymentRequestModel.Status.COMPLETED -> LocalPaymentRequest.Status.COMPLETED
            PaymentRequestModel.Status.PENDING -> LocalPaymentRequest.Status.PENDING
            PaymentRequestModel.Status.OTHER -> LocalPaymentRequest.Status.OTHER
        }
    }

    /**
     * The payment request of a field invite copies every field. Only status passes through
     * mapStatus.
     */
    private fun mapRecipientDetails(status: PaymentRequestModel): LocalPaymentRequest {
        return LocalPaymentRequest(
            id = status.id,
            type = status.type,
            merchantId = status.merchantId,
            status = mapStatus(status.status),
            amount = status.amount,
            paymentTransactionId = status.paymentTransactionId,
            created = status.created,
            merchantType = status.merchantType,
            merchantAccountName = status.merchantAccountName,
            currency = status.currency,
            currencyName = status.currencyName,
        )
    }

    private fun mapDeliveryMethod(deliveryType: RoutingDataModel.DeliveryType): LocalRoutingData.DeliveryType {
        return when (deliveryType) {
            RoutingDataModel.DeliveryType.EMAIL -> LocalRoutingData.DeliveryType.EMAIL
            RoutingDataModel.DeliveryType.SMS -> LocalRoutingData.DeliveryType.SMS
        }
    }

    private fun mapAuthMethod(type: InvitePasswordType): LocalInvitePasswordType {
        return when (type) {
            InvitePasswordType.PASSWORD -> LocalInvitePasswordType.PASSWORD
            InvitePasswordType.PHONE -> LocalInvitePasswordType.PHONE
        }
    }

    private fun mapNotificationChannel(type: PasswordDeliveryType): LocalPhonePasswordDeliveryType {
        return when (type) {
            PasswordDeliveryType.SMS -> LocalPhonePasswordDeliveryType.SMS
            PasswordDeliveryType.PHONE_CALL -> LocalPhonePasswordDeliveryType.PHONE_CALL
        }
    }

    private fun mapCustomizationType(type: RoutingDataModel.PaymentRequest.Type): LocalRoutingDetails.PaymentRequest.Type {
        return when (type) {
            RoutingDataModel.PaymentRequest.Type.FIXED_AMOUNT -> LocalRoutingDetails.PaymentRequest.Type.FIXED_AMOUNT
            RoutingDataModel.PaymentRequest.Type.FROM_FIELD -> LocalRoutingDetails.PaymentRequest.Type.FROM_FIELD
        }
    }


}
