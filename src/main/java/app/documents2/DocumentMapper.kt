/*
 * Converts a server DocumentModel, together with the raw JSON it came from, into a LocalDocument
 * for storage. mapDocument is the only public entry point. It copies scalar values directly and
 * passes each nested list or object to a private helper, then puts the results together in one
 * LocalDocument constructor call. Form fields go through a FormFieldMapper and the five tool lists
 * go through an EntityType instance, both held as fields; the other nested types are converted
 * here. Server status and type values are translated by when expressions with no else branch, and
 * wrapped flags are unwrapped through .value.
 */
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
import folder.responses.DocumentFieldInviteModel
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
import folder.responses.ViewerFieldInviteModel
import storage.entities.document.EventDto
import storage.entities.document.LocalCCStep
import storage.entities.document.LocalDocumentFieldInvite
import storage.entities.document.LocalDocumentSettings
import storage.entities.document.LocalFieldInviteStatus
import storage.entities.document.LocalFieldValidator
import storage.entities.document.LocalFreeFormInvite
import storage.entities.document.LocalInvitePasswordType
import storage.entities.document.LocalOrganizationSettings
import storage.entities.document.LocalPhonePasswordDeliveryType
import storage.entities.document.LocalRole
import storage.entities.document.LocalRoutingData
import storage.entities.document.LocalRoutingDetails
import storage.entities.document.LocalTool
import storage.entities.document.LocalViewerFieldInvite

/**
 * Holds no mutable state, only the two helper mappers created with the instance, so one instance
 * can map many documents and the calls do not depend on each other's order.
 */
class DocumentMapper {

    /**
     * Used only inside mapDocument, once for each element of document.fields.
     */
    private val formFieldMapper = FormFieldMapper()
    /**
     * Used only by mapSigners. The LocalTool list stored in the document is whatever this object's
     * map call returns.
     */
    private val recipientMapper = EntityType()

    /**
     * rawDocumentJson is stored exactly as it is passed in (rawJson), next to the mapped fields, so
     * the original payload stays available. isBlueprint is always false for a document built here.
     */
    fun mapDocument(
        document: DocumentModel,
        rawDocumentJson: String,
    ): LocalDocument {
        // The first template-group entry takes priority for the group id. When
        // docGroupTemplateInfo is empty, firstOrNull gives null and the id falls back to
        // docGroupInfo.documentGroupId.
        val docGroupInfo = document.docGroupTemplateInfo.firstOrNull()
        // Only groupID takes the template-group id. groupFieldInviteId, groupFreeformInviteId,
        // groupName, groupState and groupDocsAmount below always read docGroupInfo, so for a
        // template-group document these can describe a different group entry than groupID.
        val docGroupId = docGroupInfo?.id ?: document.docGroupInfo.documentGroupId

        // Each list is mapped element by element in its original order, so an empty server list
        // gives an empty local list, never null. fieldRoles and viewRoles share one helper and end
        // up as the same LocalRole type.
        return LocalDocument(
            id = document.id,
            originatorUserId = document.userId,
            originatorEmail = document.ownerEmail,

            name = document.name,
            thumbnailUrl = document.thumbnail.medium,
            pageCount = document.pageCount,
            created = document.created,
            updated = document.updated,
            versionTime = document.versionTime,
            isTemplate = document.isTemplate.value,
            fieldInvites = document.fieldInvites.map { mapField(it) },
            viewerFieldInvites = document.viewerFieldInvites.map { mapReminder(it) },
            freeformInvites = document.freeformInvites.map { mapRecipientGroup(it) },
            fields = document.fields.map { formFieldMapper.mapFormField(it) },
            fieldValidators = document.fieldValidators.map { mapMetadata(it) },
            tools = mapSigners(document),
            fieldRoles = document.fieldRoles.map { mapContactInfo(it) },
            viewRoles = document.viewRoles.map { mapContactInfo(it) },
            routingDetails = document.routingDetails.map { mapSignatureRequest(it) },
            parentFolderID = document.folderId,

            groupID = docGroupId,
            groupFieldInviteId = document.docGroupInfo.inviteId,
            groupFreeformInviteId = document.docGroupInfo.freeformInvite.id,
            groupName = document.docGroupInfo.documentGroupName,
            groupState = mapRecipientStatus(document.docGroupInfo.state),
            groupDocsAmount = document.docGroupInfo.docCountInGroup,
            documentSettings = mapAccessRights(document.settings),
            tags = document.tags.map { mapEvent(it) },
            originatorOrganizationSettings = mapSettings(document.organizationSetting),
            entityLabels = document.entityLabels.map { mapFileInfo(it) },
            isBlueprint = false,
            rawJson = rawDocumentJson,
        )
    }


    /**
     * Each server field goes to the local field of the same name; flags are unwrapped from their
     * BooleanWrapper.
     */
    private fun mapField(invite: DocumentFieldInviteModel): LocalDocumentFieldInvite {
        // isDeclined is true when the server flag is set or when any decline text is present. For
        // example, isDeclined false with declinedTexts of one entry still stores true.
        // passwordType, phonePasswordDeliveryMethod and paymentRequest stay null when absent,
        // because their helpers run only through let. deliveryType is always mapped.
        return LocalDocumentFieldInvite(
            id = invite.id,
            signerUserId = invite.signerUserId,
            status = mapDocumentStatus(invite.status),
            emailSentStatuses = invite.emailSentStatuses.map { mapParty(it) },
            isDocumentLocked = invite.isDocumentLocked.value,
            isPasswordProtected = invite.isPasswordProtected.value,
            canReassign = invite.reassign.value,
            created = invite.created,
            email = invite.email,
            roleName = invite.roleName,
            reminder = invite.reminder,
            updated = invite.updated,
            expirationTime = invite.expirationTime,
            roleId = invite.roleId,
            passwordType = invite.passwordType?.let { mapAuthMethod(it) },
            phonePasswordDeliveryMethod = invite.phonePasswordDeliveryMethod?.let { mapNotificationChannel(it) },
            electronicConsentId = invite.electronicConsentId,
            prefillSignatureName = invite.prefillSignatureName,
            forceNewSignature = invite.forceNewSignature.value,
            signingInstructions = invite.signingInstructions,
            requiredPresetSignatureName = invite.requiredPresetSignatureName.value,
            electronicConsentRequired = invite.electronicConsentRequired.value,
            paymentRequest = invite.paymentRequest?.let { mapRecipientDetails(it) },
            isDraftExists = invite.isDraftExists.value,
            isDeclined = invite.isDeclined.value || invite.declinedTexts.isNotEmpty(),
            isEmbedded = invite.isEmbedded.value,
            deliveryType = mapDeliveryChannel(invite.deliveryType),
            signerPhoneInvite = invite.signerPhoneInvite,

            )
    }

    /**
     * The document's five tool lists are passed under EntityType.Input's own parameter names.
     * signatureTools go to signatures, textTools to tools, checkmarkTools to labels,
     * radioGroupTools to folder and attachmentsTools to attachments. Swapping any of these changes
     * what the mapper receives.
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
     * This when has no else branch, so it must name every ContactMethod case. A new server case
     * will not compile until it is mapped here.
     */
    private fun mapDeliveryChannel(deliveryType: ContactMethod): LocalDocumentFieldInvite.DeliveryType {
        return when (deliveryType) {
            ContactMethod.EMAIL -> LocalDocumentFieldInvite.DeliveryType.EMAIL
            ContactMethod.SMS -> LocalDocumentFieldInvite.DeliveryType.SMS
        }
    }

    /**
     * Builds the viewer-invite record stored in viewerFieldInvites. It keeps fewer values than a
     * field invite, and its status goes through mapFulfillmentStatus rather than
     * mapDocumentStatus.
     */
    private fun mapReminder(viewInvite: ViewerFieldInviteModel): LocalViewerFieldInvite {
        return LocalViewerFieldInvite(
            id = viewInvite.id,
            signerUserId = viewInvite.signerUserId,
            status = mapFulfillmentStatus(viewInvite.status),
            created = viewInvite.created,
            roleName = viewInvite.roleName,
            updated = viewInvite.updated,
            email = viewInvite.email,
            roleId = viewInvite.roleId,
        )
    }

    /**
     * canceled stays null when the server omits it, unlike the field invite, which always gets
     * a Boolean.
     */
    private fun mapRecipientGroup(group: FreeFormInviteModel): LocalFreeFormInvite {
        return LocalFreeFormInvite(
            id = group.id,
            uniqueId = group.uniqueId,
            userId = group.userId,
            created = group.created,
            originatorEmail = group.originatorEmail,
            signerEmail = group.signerEmail,
            canceled = group.canceled?.value,
            signerUserId = group.signerUserId,
            emailSentStatuses = group.emailSentStatuses.map { mapParty(it) },
            signatureId = group.signatureId,
        )
    }

    /**
     * Shared by field invites and freeform invites. All three values are copied unchanged.
     */
    private fun mapParty(status: EmailSentStatus): LocalEmailSentStatus {
        return LocalEmailSentStatus(
            status = status.status,
            createdAt = status.createdAt,
            lastReactionAt = status.lastReactionAt
        )
    }

    /**
     * Each optional flag that is missing becomes false, so a partial settings object gives
     * disabled options and not null ones.
     */
    private fun mapAccessRights(source: AccessRightsSource): LocalDocumentSettings {
        // Every value read here ends up as a plain Boolean, including inviteCompletionRedirectUrl
        // and userSessionLength, because each one is unwrapped with .value and defaults to false.
        return LocalDocumentSettings(
            noDocumentAttachment = source.noDocumentAttachment?.value ?: false,
            noDocumentFileAttachments = source.noDocumentFileAttachments?.value ?: false,
            requireDrawnSignatures = source.requireDrawnSignatures?.value ?: false,
            inviteCompletionRedirectUrl = source.inviteCompletionRedirectUrl?.value ?: false,
            addSignatureStamp = source.addSignatureStamp?.value ?: false,
            canEditSignedDocument = source.canEditSignedDocument?.value ?: false,
            requiresEmailSubject = source.requiresEmailSubject?.value ?: false,
            signingRequiresLogin = source.signingRequiresLogin?.value ?: false,
            logoutOnSigning = source.logoutOnSigning?.value ?: false,
            userSessionLength = source.userSessionLength?.value ?: false,
            requiresSignerName = source.requiresSignerName?.value ?: false,
            userLockSession = source.userLockSession?.value ?: false,
            signingInvitationsRequireAuthentication = source.signingInvitationsRequireAuthentication?.value ?: false,
            electronicConsentRequired = source.electronicConsentRequired?.value ?: false,
            documentAndAnyAttachmentsOnlyForSigners = source.documentAndAnyAttachmentsOnlyForSigners?.value ?: false,
            isQesNeeded = source.isQesNeeded?.value ?: false,
        )
    }

    /**
     * Turns each document tag into an EventDto holding only its type and name.
     */
    private fun mapEvent(tag: DocumentModel.Tag): EventDto {
        return EventDto(
            type = tag.type,
            name = tag.name,
        )
    }

    /**
     * Organization settings arrive as a list of key/value pairs, and only four known keys are read
     * from them. Any other setting is dropped.
     */
    private fun mapSettings(settings: List<OrganizationSetting>): LocalOrganizationSettings {
        // associate keeps the last pair when a key repeats. For example, two logout_on_signing
        // entries with values a then b leave b in the map. A key that is absent gives null to
        // parseBoolean below.
        val map = settings.associate {
            it.setting to it.value
        }

        return LocalOrganizationSettings(
            shouldAddSignatureStampWithName = BooleanWrapper.parseBoolean(map["add_signature_stamp_with_name"]),
            shouldLogoutOnSigning = BooleanWrapper.parseBoolean(map["logout_on_signing"]),
            isEmailSubjectRequired = BooleanWrapper.parseBoolean(map["require_email_subject"]),
            canEditSignedDocument = BooleanWrapper.parseBoolean(map["allow_edit_document_after_signing"]),
        )
    }

    /**
     * Each validator field goes to the local field of the same name.
     */
    private fun mapMetadata(tool: DocumentModel.FieldValidator): LocalFieldValidator {
        return LocalFieldValidator(
            regexExpression = tool.regexExpression,
            description = tool.description,
            errorMessage = tool.errorMessage,
            scope = tool.scope,
            name = tool.name,
            id = tool.id
        )
    }

    /**
     * The system flag is unwrapped from its wrapper; the name and update time are copied.
     */
    private fun mapFileInfo(label: EntityLabel): LocalEntityLabel {
        return LocalEntityLabel(
            name = label.name,
            isSystem = label.isSystem.value,
            updated = label.updated,
        )
    }

    /**
     * Each routing entry fans out to four helpers: data through mapSigner, ccStep through
     * mapAttachment, viewers through mapFormItem, and an optional payment request through
     * mapSignerOptions, which runs only when it is present. cc is copied as it is.
     */
    private fun mapSignatureRequest(routing: RoutingDetailsModel): LocalRoutingDetails {
        return LocalRoutingDetails(
            id = routing.id,
            data = routing.data.map { mapSigner(it) },
            created = routing.created,
            updated = routing.updated,
            cc = routing.cc,
            ccStep = routing.ccStep.map { mapAttachment(it) },
            viewers = routing.viewers.map { mapFormItem(it) },
            paymentRequest = routing.paymentRequest?.let { mapSignerOptions(it) },
        )
    }

    /**
     * Routing data keeps whether the step is the inviter's role, and the server roleId as it is.
     */
    private fun mapSigner(data: RoutingDataModel): LocalRoutingData {
        return LocalRoutingData(
            name = data.name,
            inviterRole = data.inviterRole.value,
            signingOrder = data.signingOrder,
            deliveryType = mapDeliveryMethod(data.deliveryType),
            defaultEmail = data.defaultEmail,
            roleId = data.roleId
        )
    }

    /**
     * Payment options on a routing step: every field is copied; only the type is mapped.
     */
    private fun mapSignerOptions(options: RoutingDataModel.PaymentRequest): LocalRoutingDetails.PaymentRequest {
        return LocalRoutingDetails.PaymentRequest(
            merchantId = options.merchantId,
            currency = options.currency,
            type = mapCustomizationType(options.type),
            fieldType = options.fieldType,
            fieldName = options.fieldName,
        )
    }

    /**
     * Builds one viewer entry of a routing step. The inviterRole flag is unwrapped, and the email,
     * name and signing order are copied.
     */
    private fun mapFormItem(item: RoutingDetailsModel.RoutingDataViewer): LocalRoutingDetails.Viewer {
        return LocalRoutingDetails.Viewer(
            defaultEmail = item.defaultEmail,
            name = item.name,
            signingOrder = item.signingOrder,
            inviterRole = item.inviterRole.value,
        )
    }

    /**
     * Used for both fieldRoles and viewRoles. It keeps only the id, signing order and name.
     */
    private fun mapContactInfo(item: RoleModel): LocalRole {
        return LocalRole(
            id = item.id,
            signingOrder = item.signingOrder,
            name = item.name,
        )
    }

    /**
     * Copies one CC step's recipient, step value, subject and message unchanged.
     */
    private fun mapAttachment(step: RoutingDetailsModel.CCStep): LocalCCStep {
        return LocalCCStep(
            name = step.name,
            email = step.email,
            step = step.step,
            subject = step.subject,
            message = step.message,
        )
    }

    /**
     * One-to-one mapping for field invites, where COMPLETED stays COMPLETED.
     */
    private fun mapDocumentStatus(status: InviteStatus): LocalFieldInviteStatus {
        return when (status) {
            InviteStatus.CREATED -> LocalFieldInviteStatus.CREATED
            InviteStatus.PENDING -> LocalFieldInviteStatus.PENDING
            InviteStatus.COMPLETED -> LocalFieldInviteStatus.COMPLETED
            InviteStatus.OTHER -> LocalFieldInviteStatus.OTHER
        }
    }

    /**
     * Same server status type as mapDocumentStatus, but for viewer invites COMPLETED becomes
     * FULFILLED. The other three cases keep their names.
     */
    private fun mapFulfillmentStatus(status: InviteStatus): LocalViewerFieldInvite.Status {
        return when (status) {
            InviteStatus.CREATED -> LocalViewerFieldInvite.Status.CREATED
            InviteStatus.PENDING -> LocalViewerFieldInvite.Status.PENDING
            InviteStatus.COMPLETED -> LocalViewerFieldInvite.Status.FULFILLED
            InviteStatus.OTHER -> LocalViewerFieldInvite.Status.OTHER
        }
    }

    /**
     * Used for groupState. CANCELED maps to the local CANCELLED spelling; every other case keeps
     * its name.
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

    /**
     * Used only by mapRecipientDetails for the payment request's own status.
     */
    private fun mapStatus(status: PaymentRequestModel.Status): LocalPaymentRequest.Status {
        return when (status) {
            PaymentRequestModel.Status.COMPLETED -> LocalPaymentRequest.Status.COMPLETED
            PaymentRequestModel.Status.PENDING -> LocalPaymentRequest.Status.PENDING
            PaymentRequestModel.Status.OTHER -> LocalPaymentRequest.Status.OTHER
        }
    }

    /**
     * Builds the payment request attached to a field invite. Despite the parameter name, it
     * receives the whole PaymentRequestModel. Only its status is converted; the id, type,
     * merchant, amount, transaction, creation and currency values are copied.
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

    /**
     * Routing steps have their own delivery-type enum, separate from the ContactMethod one mapped
     * by mapDeliveryChannel, so both mappings need a new case if a channel is added.
     */
    private fun mapDeliveryMethod(deliveryType: RoutingDataModel.DeliveryType): LocalRoutingData.DeliveryType {
        return when (deliveryType) {
            RoutingDataModel.DeliveryType.EMAIL -> LocalRoutingData.DeliveryType.EMAIL
            RoutingDataModel.DeliveryType.SMS -> LocalRoutingData.DeliveryType.SMS
        }
    }

    /**
     * Called only through let in mapField, so it never receives null.
     */
    private fun mapAuthMethod(type: InvitePasswordType): LocalInvitePasswordType {
        return when (type) {
            InvitePasswordType.PASSWORD -> LocalInvitePasswordType.PASSWORD
            InvitePasswordType.PHONE -> LocalInvitePasswordType.PHONE
        }
    }

    /**
     * Like mapAuthMethod, this runs only when the invite carries a phone password delivery method.
     */
    private fun mapNotificationChannel(type: PasswordDeliveryType): LocalPhonePasswordDeliveryType {
        return when (type) {
            PasswordDeliveryType.SMS -> LocalPhonePasswordDeliveryType.SMS
            PasswordDeliveryType.PHONE_CALL -> LocalPhonePasswordDeliveryType.PHONE_CALL
        }
    }

    /**
     * Maps the routing payment type one-to-one; mapSignerOptions is the only caller.
     */
    private fun mapCustomizationType(type: RoutingDataModel.PaymentRequest.Type): LocalRoutingDetails.PaymentRequest.Type {
        return when (type) {
            RoutingDataModel.PaymentRequest.Type.FIXED_AMOUNT -> LocalRoutingDetails.PaymentRequest.Type.FIXED_AMOUNT
            RoutingDataModel.PaymentRequest.Type.FROM_FIELD -> LocalRoutingDetails.PaymentRequest.Type.FROM_FIELD
        }
    }


}
