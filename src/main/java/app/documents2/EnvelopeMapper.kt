package app.documents2

import app.document8.DocumentListItem
import app.document8.DocumentSettings
import app.document8.FieldValidator
import app.document8.OrganizationSettings
import app.document8.PaymentRequest
import app.document8.Role2
import app.document8.RoutingDetails
import app.document8.Tag2
import app.fields2.AttachmentField
import app.fields2.CheckmarkField
import app.fields2.DropdownField
import app.fields2.FieldData
import app.fields2.FormField
import app.fields2.RadioGroupField
import app.fields2.SignatureField
import app.fields2.TextField
import app.invite.model.AuthenticationMethod
import app.invite.model.DocumentBelneZo
import app.invite.model.DocumentStatus
import app.invite.model.DocumentViewerBelneZo
import app.invite.model.InviteChannel
import app.invite.model.InviteStatus
import app.invite.model.PaymentStatus
import doc.storage.BlueprintUpload
import doc.storage.LocalDocument
import folder.models.BooleanWrapper
import pdf.tools.AttachmentTool
import pdf.tools.CheckboxTool
import pdf.tools.FontFamily
import pdf.tools.FontProperties
import pdf.tools.Position
import pdf.tools.RadioGroupTool
import pdf.tools.SignatureSubtype
import pdf.tools.SignatureTool
import pdf.tools.TextTool
import pdf.tools.Tool
import pdf.tools.ToolInfo
import storage.entities.document.EventDto
import storage.entities.document.LocalCCStep
import storage.entities.document.LocalDocumentBelneZo
import storage.entities.document.LocalDocumentSettings
import storage.entities.document.LocalDropdownOption
import storage.entities.document.LocalField
import storage.entities.document.LocalBelneZoStatus
import storage.entities.document.LocalFieldValidator
import storage.entities.document.LocalInvitePasswordType
import storage.entities.document.LocalOrganizationSettings
import storage.entities.document.LocalPhonePasswordDeliveryType
import storage.entities.document.LocalRadioButton
import storage.entities.document.LocalRole
import storage.entities.document.LocalRoutingData
import storage.entities.document.LocalRoutingDetails
import storage.entities.document.LocalTool
import storage.entities.document.LocalViewerBelneZo
import mz.LocalDocumentGroupState
import mz.LocalLoadingStatus
import mz.LocalPaymentRequest

/**
 * Maps a locally stored document and its related entities to the document list model.
 */
class EnvelopeMapper {

    /**
     * Nested mappers are created once per EnvelopeMapper and reused for every call to mapEnvelope.
     */
    private val participantMapper = ParticipantMapper()
    private val metadataMapper = LoadStateMapper()
    private val fieldMapper = RequestMapper()

    private fun mapRequestStatus(status: LocalDocumentGroupState) = when (status) {

        LocalDocumentGroupState.COMPLETED -> DocumentStatus.COMPLETED
        LocalDocumentGroupState.PENDING -> DocumentStatus.PENDING
        LocalDocumentGroupState.CANCELLED -> DocumentStatus.CANCELLED
        LocalDocumentGroupState.DECLINED -> DocumentStatus.DECLINED
        LocalDocumentGroupState.UNKNOWN -> DocumentStatus.UNKNOWN
    }

    /**
     * An SMS invite without a phone number still maps to Sms, carrying an empty string instead of
     * failing.
     */
    private fun mapDeliveryMethod(type: LocalDocumentBelneZo.DeliveryType, phoneNumber: String?): InviteChannel = when (type) {
        LocalDocumentBelneZo.DeliveryType.EMAIL -> InviteChannel.Email
        LocalDocumentBelneZo.DeliveryType.SMS -> InviteChannel.Sms(phoneNumber ?: "")
    }

    private fun mapSignerStatus(status: LocalBelneZoStatus): InviteStatus = when (status) {
        LocalBelneZoStatus.CREATED -> InviteStatus.CREATED
        LocalBelneZoStatus.PENDING -> InviteStatus.PENDING
        LocalBelneZoStatus.COMPLETED -> InviteStatus.COMPLETED
        LocalBelneZoStatus.OTHER -> InviteStatus.OTHER
    }

    /**
     * The viewer status FULFILLED is reported as COMPLETED, so both invite kinds share one status
     * set.
     */
    private fun mapInvoiceStatus(status: LocalViewerBelneZo.InviteStatus): InviteStatus = when (status) {
        LocalViewerBelneZo.InviteStatus.CREATED -> InviteStatus.CREATED
        LocalViewerBelneZo.InviteStatus.PENDING -> InviteStatus.PENDING
        LocalViewerBelneZo.InviteStatus.FULFILLED -> InviteStatus.COMPLETED
        LocalViewerBelneZo.InviteStatus.OTHER -> InviteStatus.OTHER
    }

    private fun mapRectangle(settings: LocalOrganizationSettings): OrganizationSettings = OrganizationSettings(
        addSignatureStamp = settings.shouldAddSignatureStampWithName,
        logoutOnSigning = settings.shouldLogoutOnSigning,
        isEmailSubjectRequired = settings.isEmailSubjectRequired,
        canEditSignedDocument = settings.canEditSignedDocument
    )

    private fun mapAmountSpec(payment: LocalRoutingDetails.PaymentRequest): PaymentRequest = PaymentRequest(
        merchantId = payment.merchantId,
        currency = payment.currency,
        amountType = mapAmountType(payment.type),
        fieldName = payment.fieldName
    )

    /**
     * Both a null status and any status other than COMPLETED or PENDING become NONE. A caller
     * cannot tell "no payment request" from an unlisted state.
     */
    private fun mapPaymentStatus(status: LocalPaymentRequest.Status?): PaymentStatus {

        return when (status) {
            null -> PaymentStatus.NONE
            LocalPaymentRequest.Status.COMPLETED -> PaymentStatus.PAID
            LocalPaymentRequest.Status.PENDING -> PaymentStatus.PENDING
            else -> PaymentStatus.NONE
        }
    }

    /**
     * FROM_FIELD maps to CALCULATED_AMOUNT. The amount comes from the field named in fieldName,
     * not from a fixed value.
     */
    private fun mapAmountType(type: LocalRoutingDetails.PaymentRequest.Type): PaymentRequest.AmountType = when (type) {
        LocalRoutingDetails.PaymentRequest.Type.FIXED_AMOUNT -> PaymentRequest.AmountType.FIXED_AMOUNT
        LocalRoutingDetails.PaymentRequest.Type.FROM_FIELD -> PaymentRequest.AmountType.CALCULATED_AMOUNT
    }

    private fun mapVerificationInfo(upload: BlueprintUpload): DocumentListItem.Document2.PdfFile = DocumentListItem.Document2.PdfFile(
        localPath = upload.file.path
    )

    private fun mapFieldValue(routing: LocalRoutingData): RoutingDetails.Recipient = RoutingDetails.Recipient(
        email = routing.defaultEmail,
        isInviter = routing.isInviterRole,
        name = routing.name,
        role = routing.roleId,
        position = routing.signingOrder
    )

    /**
     * The style is built once and shared by every tool kind. The when has no else branch, so a new
     * LocalToolType fails to compile until it is handled here.
     */
    private fun mapAnnotation(tool: LocalTool): Tool {

        val style = mapAnnotationStyle(tool)

        return when (tool.type) {
            LocalTool.LocalToolType.SIGNATURE -> SignatureTool(
                subtype = SignatureSubtype.SIGNATURE,
                placementId = tool.signatureRequestId,
                style = style
            )
            LocalTool.LocalToolType.INITIALS -> SignatureTool(
                subtype = SignatureSubtype.INITIALS,
                placementId = tool.signatureRequestId,
                style = style
            )
            LocalTool.LocalToolType.STAMP -> SignatureTool(
                subtype = SignatureSubtype.STAMP,
                placementId = tool.signatureRequestId,
                style = style
            )
            // Missing text becomes an empty string and a missing line height becomes 0f. Font
            // properties from the tool are not carried over, and defaults are used instead.
            LocalTool.LocalToolType.TEXT -> TextTool(
                content = tool.data ?: "",
                fontProperties = FontProperties(),
                lineSize = tool.lineHeight ?: 0f,
                style = style
            )
            LocalTool.LocalToolType.CHECKMARK -> CheckboxTool(
                style = style
            )
            LocalTool.LocalToolType.RADIO -> mapRadioAnnotation(tool, style)
            LocalTool.LocalToolType.ATTACHMENT -> mapAttachmentAnnotation(tool, style)
        }
    }

    /**
     * Every field shares the same base data. The label falls back to an empty string for the kinds
     * that show a name.
     */
    private fun mapFormField(field: LocalField, enumOptions: List<DropdownField.EnumOption>): FormField {

        val baseFields = mapFieldBase(field)
        val permissions = mapFieldPermissions(field.allowedSignatureInputs)
        val fieldName = field.label ?: ""

        return when (field.type) {

            LocalField.FieldType2.SIGNATURE -> SignatureField(
                fillModes = permissions,
                subtype = SignatureSubtype.SIGNATURE,
                data = baseFields
            )
            LocalField.FieldType2.INITIALS -> SignatureField(
                subtype = SignatureSubtype.INITIALS,
                fillModes = permissions,
                data = baseFields
            )
            LocalField.FieldType2.STAMP -> SignatureField(
                subtype = SignatureSubtype.STAMP,
                fillModes = permissions,
                data = baseFields
            )
            LocalField.FieldType2.TEXT -> TextField(
                fieldName = fieldName,
                prefilledValue = field.prefilledValue,
                formatting = field.fontProperties?.let { mapTextFormat(it) } ?: FontProperties(),
                validator = field.validatorId,
                isSigningDate = field.isLockedToSigningDate,
                data = baseFields
            )
            LocalField.FieldType2.DROPDOWN -> DropdownField(
                dropdownName = fieldName,
                preselectedValue = field.prefilledValue,
                optionList = enumOptions.filter { it.dropdownFieldId == field.id },
                allowCustomValues = field.isCustomDropdownValueAllowed,
                data = baseFields
            )
            LocalField.FieldType2.RADIO -> RadioGroupField(
                options = field.radioButtons.map { item ->
                    mapRadioOption(item)
                },
                data = baseFields
            )
            // The prefilled value is wrapped as-is. How it is read as a boolean depends on
            // BooleanWrapper.
            LocalField.FieldType2.CHECKBOX -> CheckmarkField(
                isChecked = BooleanWrapper(field.prefilledValue),
                data = baseFields
            )
            LocalField.FieldType2.ATTACHMENT -> AttachmentField(
                fieldName = fieldName,
                data = baseFields
            )
        }
    }

    private fun mapPage(
        index: Int,
        role: LocalRole
    ): Role2 = Role2(
        id = role.roleId,
        name = role.roleName,
        position = role.signingOrder,
        documentPage = index
    )

    /**
     * created feeds dueDate and updated feeds expirationDate. Change these only together with the
     * consumers of RoutingDetails.
     */
    private fun mapPaymentRequest(details: LocalRoutingDetails): RoutingDetails = RoutingDetails(
        id = details.id,
        dueDate = details.created,
        expirationDate = details.updated,
        allowMultipleSigningAccess = details.cc,
        ccSteps = details.ccStep.map { item -> mapItem(item) },
        list = details.data.map { mapFieldValue(it) },
        request = details.paymentRequest?.let { mapAmountSpec(it) }
    )

    private fun mapAttachmentRef(tag: EventDto): Tag2 = Tag2(
        id = tag.id,
        fileName = tag.name
    )

    /**
     * postExpression is always empty here, since the local validator holds only one expression.
     */
    private fun mapLabelField(validator: LocalFieldValidator): FieldValidator = FieldValidator(
        id = validator.id,
        name = validator.name,
        getExpression = validator.regexExpression,
        postExpression = "",
        example = validator.description,
        errorText = validator.errorMessage,
        type = validator.scope
    )

    /**
     * Several target names do not match their sources. Examples: expirationDate comes from
     * created, rejectionDate from expirationTime (0L when absent), and isInvitationSent from
     * isDraftExists. Keep each pairing as written when editing.
     */
    private fun mapSigner(invite: LocalDocumentBelneZo): DocumentBelneZo = DocumentBelneZo(
        id = invite.id,
        status = mapSignerStatus(invite.status),
        documentLocked = invite.isDocumentLocked,
        authMethod = mapAuthentication(
            passwordType = invite.passwordType,
            deliveryMethod = invite.phonePasswordDeliveryMethod
        ),
        allowReassignment = invite.canReassign,
        expirationDate = invite.created,
        role = DocumentBelneZo.InviteRole(
            id = invite.roleId,
            name = invite.roleName
        ),
        lastNotificationDate = invite.reminder,
        lastStatusUpdateDate = invite.updated,
        rejectionDate = invite.expirationTime ?: 0L,
        expirationText = invite.signingInstructions,
        allowNameUpdate = invite.prefillSignatureName,
        consentStatus = mapIdentityVerification(invite),
        paymentStatus = mapPaymentStatus(invite.paymentRequest?.status),
        isRejected = invite.isDeclined,
        isInvitationSent = invite.isDraftExists,
        notificationMethod = mapDeliveryMethod(
            type = invite.deliveryType,
            phoneNumber = invite.signerPhoneInvite
        ),
        userId = invite.signerUserId,
        email = invite.email
    )

    private fun mapPaymentEntry(viewer: LocalViewerBelneZo): DocumentViewerBelneZo = DocumentViewerBelneZo(
        id = viewer.id,
        role = viewer.signerId,
        status = mapInvoiceStatus(viewer.status),
        creationDate = viewer.created,
        name = viewer.roleName,
        lastStatusUpdateDate = viewer.updated,
        email = viewer.email,
        roleId = viewer.roleId
    )

    /**
     * A missing alignment on either axis takes that axis's default from FontProperties.Alignment.
     * The other axis is unaffected.
     */
    private fun mapParagraphAlignment(props: LocalField.FontProperties) = FontProperties.Alignment(
        horizontal = when (props.align) {
            null -> FontProperties.Alignment.defaultHorizontal
            LocalField.AlignHorizontal.LEFT -> FontProperties.HorizontalAlignment.LEFT
            LocalField.AlignHorizontal.CENTER -> FontProperties.HorizontalAlignment.CENTER
            LocalField.AlignHorizontal.RIGHT -> FontProperties.HorizontalAlignment.RIGHT
        },

        vertical = when (props.verticalAlign) {
            null -> FontProperties.Alignment.defaultVertical
            LocalField.AlignVertical.TOP -> FontProperties.VerticalAlignment.TOP
            LocalField.AlignVertical.CENTER -> FontProperties.VerticalAlignment.CENTER
            LocalField.AlignVertical.BOTTOM -> FontProperties.VerticalAlignment.BOTTOM
        }
    )

    /**
     * No password type means no authentication. A phone password with no delivery method defaults
     * to SMS.
     */
    private fun mapAuthentication(
        passwordType: LocalInvitePasswordType?,
        deliveryMethod: LocalPhonePasswordDeliveryType?
    ): AuthenticationMethod = when (passwordType) {
        null -> AuthenticationMethod.NoAuthentication
        LocalInvitePasswordType.PASSWORD -> AuthenticationMethod.PasswordAuthentication
        LocalInvitePasswordType.PHONE -> {
            val channel = when (deliveryMethod) {
                null, LocalPhonePasswordDeliveryType.SMS -> AuthenticationMethod.VerificationCodeAuthentication.VerificationChannel.SMS
                LocalPhonePasswordDeliveryType.PHONE_CALL -> AuthenticationMethod.VerificationCodeAuthentication.VerificationChannel.PHONE_CALL
            }
            AuthenticationMethod.VerificationCodeAuthentication(channel)
        }
    }

    private fun mapContact(
        document: LocalDocument
    ): DocumentListItem.Document2.GroupInfo? {

        val groupId = document.groupID
            ?: return null

        // A group without a name gets an empty string, and a missing state gets UNKNOWN.
        val groupName = document.groupName
            ?: ""

        val groupState = document.groupState
            ?.let { mapRequestStatus(it) }
            ?: DocumentStatus.UNKNOWN

        return DocumentListItem.Document2.GroupInfo(
            groupId = groupId,
            groupName = groupName,
            groupBelneZoId = document.groupBelneZoId,
            groupFreeformInviteId = document.groupFreeformInviteId,
            groupState = groupState,
            groupDocumentCount = document.groupDocsAmount
        )
    }

    /**
     * Consent counts as accepted only when a consent id is present. A required consent with a null
     * id stays NotAccepted.
     */
    private fun mapIdentityVerification(invite: LocalDocumentBelneZo): DocumentBelneZo.ElectronicConsent {

        return if (invite.electronicConsentRequired) {

            val status = invite.electronicConsentId?.let {
                DocumentBelneZo.ConsentStatus.Accepted(it)
            } ?: DocumentBelneZo.ConsentStatus.NotAccepted

            DocumentBelneZo.ElectronicConsent.Required(
                status = status
            )
        } else {
            DocumentBelneZo.ElectronicConsent.NotRequired
        }
    }

    /**
     * A missing fieldId becomes an empty string, so an id of "" can stand for more than one field.
     */
    private fun mapFieldBase(field: LocalField) = FieldData(
        recipient = field.id,
        required = field.isRequired,
        id = field.fieldId ?: "",
        role = field.roleName,
        roleId = field.roleId,
        email = field.originatorEmail,
        signerId = field.belneZoId,
        placementId = field.toolId,
        bounds = Position(
            offsetX = field.xPosition,
            offsetY = field.yPosition,
            width = field.width,
            height = field.height
        ),
        documentPosition = field.pageNumber,
        dependentField = field.conditionJson
    )

    private fun mapTextColor(props: LocalField.FontProperties) = FontProperties.Modifiers(
        isBold = props.isBold,
        isItalic = props.isItalic,
        isUnderlined = props.isUnderlined,
    )

    /**
     * A missing limit becomes 0 for both characters and lines.
     */
    private fun mapTextPadding(props: LocalField.FontProperties) = FontProperties.TextLimits(
        maxAllowedCharacters = props.maxChars ?: 0,
        maxAllowedLines = props.maxLines ?: 0
    )

    private fun mapAnnotationStyle(tool: LocalTool) = ToolInfo(
        id = tool.toolId,
        title = tool.userId,
        documentPosition = tool.pageNumber,
        creationDate = tool.created,
        relatedRoleId = tool.fieldId,
        bounds = Position(
            offsetX = tool.positionX,
            offsetY = tool.positionY,
            width = tool.width,
            height = tool.height
        )
    )

    /**
     * Duplicate inputs collapse, since the result is a set. For example, [DRAW, DRAW, TYPE] gives
     * {DRAWING, TYPING}.
     */
    private fun mapFieldPermissions(inputs: List<LocalField.AllowedSignatureInput>): Set<SignatureField.FillMode> {

        if (inputs.isEmpty()) {
            return emptySet()
        }

        return inputs.map { item ->
            when (item) {
                LocalField.AllowedSignatureInput.TYPE -> SignatureField.FillMode.TYPING
                LocalField.AllowedSignatureInput.DRAW -> SignatureField.FillMode.DRAWING
                LocalField.AllowedSignatureInput.UPLOAD -> SignatureField.FillMode.UPLOADING
            }
        }.toSet()
    }

    /**
     * The tool id doubles as the attachment id. Missing type and name default to empty strings.
     */
    private fun mapAttachmentAnnotation(
        tool: LocalTool,
        style: ToolInfo
    ): AttachmentTool = AttachmentTool(
        lineSize = tool.lineHeight ?: 0f,
        contentType = tool.mimeType ?: "",
        originalFilename = tool.originalAttachmentName ?: "",
        fileSize = tool.fileSize,
        attachmentId = tool.toolId,
        style = style
    )

    private fun mapOption(option: LocalDropdownOption): DropdownField.EnumOption = DropdownField.EnumOption(
        value = option.value,
        id = option.id,
        dropdownFieldId = option.enumerationId,
        creationDate = option.created,
        lastStatusUpdateDate = option.updated,
    )

    private fun mapRadioOption(button: LocalRadioButton): RadioGroupField.RadioItem = RadioGroupField.RadioItem(
        name = button.value,
        bounds = Position(
            offsetX = button.positionX,
            offsetY = button.positionY,
            width = button.width,
            height = button.height
        ),
        isSelected = button.selected,
        creationDate = button.created,
        id = button.radioButtonId
    )

    /**
     * Each button's value is stored as radioGroupId.
     */
    private fun mapRadioAnnotation(
        tool: LocalTool,
        style: ToolInfo
    ): RadioGroupTool = RadioGroupTool(
        buttons = tool.radioButtons.map { button ->
            RadioGroupTool.RadioButton2(
                radioId = button.radioId,
                creationDate = button.created,
                pageNumber = button.pageNumber,
                offsetX = button.x,
                offsetY = button.y,
                width = button.width,
                height = button.height,
                isSelected = button.isChecked,
                radioGroupId = button.value
            )
        },
        style = style
    )

    /**
     * The fields are rotated: name fills subject, subject fills message, and message fills name.
     * Editing one pairing without the others will swap the texts shown.
     */
    private fun mapItem(step: LocalCCStep): RoutingDetails.CCStep = RoutingDetails.CCStep(
        email = step.email,
        order = step.step,
        subject = step.name,
        message = step.subject,
        name = step.message
    )

    /**
     * Several targets come from differently named flags. For example, allowDocumentDownloads comes
     * from isNoDocumentAttachment and confirmSignerIdentityStartup from isQesNeeded. Keep each
     * pairing as written.
     */
    private fun mapEnvelopeSettings(settings: LocalDocumentSettings): DocumentSettings = DocumentSettings(
        allowDocumentDownloads = settings.isNoDocumentAttachment,
        redactDocuments = settings.isNoDocumentFileAttachments,
        allowAnyNamedSignatures = settings.isRequireDrawnSignatures,
        requireExternalAuth = settings.isInviteCompletionRedirectUrl,
        addSignatureStamp = settings.isAddSignatureStamp,
        canEditSignedDocument = settings.isCanEditSignedDocument,
        isEmailSubjectRequired = settings.isRequiresEmailSubject,
        signingRequiresLogin = settings.isSigningRequiresLogin,
        logoutOnSigning = settings.isLogoutOnSigning,
        userSessionLength = settings.isUserSessionLength,
        isSignerNamePrefilled = settings.isRequiresSignerName,
        userLockSession = settings.isUserLockSession,
        signingInvitationsRequireAuth = settings.isSigningInvitationsRequireAuthentication,
        isElectronicConsentRequired = settings.isElectronicConsentRequired,
        isDocumentAndAnyAttachmentsOnlyForSigners = settings.isDocumentAndAnyAttachmentsOnlyForSigners,
        confirmSignerIdentityStartup = settings.isQesNeeded
    )

    private fun mapFontFamily(
        font: LocalField.Font
    ): FontFamily = when (font) {
        LocalField.Font.TAHOMA -> FontFamily.TAHOMA
        LocalField.Font.ARIAL -> FontFamily.ARIAL
        LocalField.Font.TIMES_NEW_ROMAN -> FontFamily.TIMES_NEW_ROMAN
        LocalField.Font.COURIER_NEW -> FontFamily.COURIER_NEW
        LocalField.Font.COMIC_SANS_MS -> FontFamily.COMIC_SANS_MS
    }

    /**
     * The defaults are 12f for size, "000000" for color (a hex string without a leading #), and
     * FontFamily.default() for the typeface.
     */
    private fun mapTextFormat(
        props: LocalField.FontProperties
    ) = FontProperties(
        typeface = props.font?.let { mapFontFamily(it) } ?: FontFamily.default(),
        textSize = props.size ?: 12f,
        alignment = mapParagraphAlignment(props),
        modifiers = mapTextColor(props),
        color = props.hexColor ?: "000000",
        sizeConstraints = mapTextPadding(props)
    )

    fun mapEnvelope(
        document: LocalDocument,
        loadingStatus: LocalLoadingStatus,
        blueprintUpload: BlueprintUpload?
    ): DocumentListItem.Document2 {

        // Options are mapped once for the whole document, and each dropdown later keeps only the
        // entries whose dropdownFieldId equals its own field id. An option whose enumerationId
        // matches no field is dropped silently.
        val dropdownOptions = document.dropdownOptions.map { option ->
            mapOption(option)
        }

        // A null fields list becomes an empty list, so the result never carries a null fields
        // collection.
        val fields = document.fields?.map { field ->
            mapFormField(
                field = field,
                enumOptions = dropdownOptions
            )
        } ?: emptyList()

        val tags = document.tags.map { tag ->
            mapAttachmentRef(tag)
        }

        // A null tools list likewise becomes an empty list.
        val annotations = document.tools?.map { annotation ->
            mapAnnotation(annotation)
        } ?: emptyList()

        val freeformInvites = document.freeformInvites.map { invite ->
            fieldMapper.mapRequest(
                invite
            )
        }

        // The index is the role's position in fieldRoles and is stored as documentPage. Reordering
        // fieldRoles changes the page each role reports.
        val role = document.fieldRoles.mapIndexed{ index, role ->
            mapPage(index, role)
        }

        // This builds the same list from fieldRoles as role above, so role and historicalRole
        // always hold equal contents.
        val viewerSigners = document.fieldRoles.mapIndexed{ index, role ->
            mapPage(index, role)
        }

        val invites = document.fieldInvites.map { localDocumentBelneZo ->
            mapSigner(localDocumentBelneZo)
        }

        val details = document.routingDetails.map { localRoutingDetails ->
            mapPaymentRequest(localRoutingDetails)
        }

        val labels = document.fieldValidators.map { labelField ->
            mapLabelField(labelField)
        }

        val viewerFieldInvites = document.viewerFieldInvites.map { invite ->
            mapPaymentEntry(invite)
        }

        val participants = document.entityLabels.map { entityLabel ->
            participantMapper.mapParticipant(entityLabel)
        }

        // Settings and organization settings are read without a null check, so both must be
        // present on the document.
        val settings = mapEnvelopeSettings(document.documentSettings)
        val organizationSettings = mapRectangle(document.originatorOrganizationSettings)
        // This is null when the document has no groupID. Then no group data is exposed, even if
        // other group columns are set.
        val groupInfo = mapContact(document)
        // The PDF file is set only when an upload is passed in. Otherwise
        // outsideOriginatorVerification is null.
        val pdfFile = blueprintUpload?.let {
            mapVerificationInfo(
                upload = it
            )
        }

        val erythingTypeYouNeed = metadataMapper.mapLoadState(loadingStatus)

        // The document id fills both id and documentId. The originator email fills both createdBy
        // and lastModifiedBy.
        return DocumentListItem.Document2(
            id = document.id,
            documentId = document.id,
            folderId = document.parentFolderID,
            numPages = document.pageCount,
            createdDate = document.created,
            lastModifiedDate = document.updated,
            createdBy = document.originatorEmail,
            lastModifiedBy = document.originatorEmail,
            thumbnailUrl = document.thumbnailUrl,
            tags = tags,
            annotations = annotations,
            fields = fields,
            freeformInvites = freeformInvites,
            role = role,
            historicalRole = viewerSigners,
            signer = invites,
            versionId = document.versionTime,
            addressbook = details,
            field = labels,
            documentSettings = settings,
            organizationSettings = organizationSettings,
            groupInfo = groupInfo,
            annotationValues = viewerFieldInvites,
            outsideOriginatorVerification = pdfFile,
            name = document.name,
            loadState = erythingTypeYouNeed,
            isBlueprint = document.isTemplate,
            addressBookContacts = participants,
            originalJson = document.rawJson
        )
    }
}
