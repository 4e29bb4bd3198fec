/*
 * Converts a stored LocalDocument, together with its loading status and an optional blueprint
 * upload, into a DocumentListItem.Document2 for the document list. mapEnvelope is the only public
 * method: it runs each child collection through private converters and assembles the result. Most
 * of these converters copy fields one to one or translate enums with exhaustive when expressions.
 * Missing optional values become fixed defaults such as empty strings, 0, 0f or preset font
 * settings. Dropdown options are converted before fields, because each dropdown field selects its
 * options from that shared list by id. Entity labels, loading status and freeform invites go to
 * three helper mappers created with this class.
 */
package app.documents2

import app.document8.DocumentListItem
import app.document8.DocumentSettings
import app.document8.FieldValidator
import app.document8.OrganizationSettings
import app.document8.PaymentRequest
import app.document8.Role2
import app.document8.RoutingDetails
import app.document8.Tag as Tag2
import app.fields2.AttachmentField
import app.fields2.CheckmarkField
import app.fields2.DropdownField
import app.fields2.FieldData
import app.fields2.FormField
import app.fields2.RadioGroupField
import app.fields2.SignatureField
import app.fields2.TextField
import app.invite.model.AuthenticationMethod
import app.invite.model.DocumentFieldInvite
import app.invite.model.DocumentStatus
import app.invite.model.DocumentViewerFieldInvite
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
import storage.entities.document.LocalDocumentFieldInvite
import storage.entities.document.LocalDocumentSettings
import storage.entities.document.LocalDropdownOption
import storage.entities.document.LocalField
import storage.entities.document.LocalFieldInviteStatus
import storage.entities.document.LocalFieldValidator
import storage.entities.document.LocalInvitePasswordType
import storage.entities.document.LocalOrganizationSettings
import storage.entities.document.LocalPhonePasswordDeliveryType
import storage.entities.document.LocalRadioButton
import storage.entities.document.LocalRole
import storage.entities.document.LocalRoutingData
import storage.entities.document.LocalRoutingDetails
import storage.entities.document.LocalTool
import storage.entities.document.LocalViewerFieldInvite
import mz.LocalDocumentGroupState
import mz.LocalLoadingStatus
import mz.LocalPaymentRequest

/**
 * Maps a locally stored document and its related entities to the document list model.
 */
class EnvelopeMapper {

    /**
     * Used only in mapEnvelope, once per entity label; the instance is created with this mapper
     * and reused on every call.
     */
    private val participantMapper = ParticipantMapper()
    /**
     * Turns the LocalLoadingStatus passed to mapEnvelope into the item's loadingStatus.
     */
    private val metadataMapper = LoadStateMapper()
    /**
     * Converts each freeform invite through mapRequest; it is the one converter for that
     * collection.
     */
    private val fieldMapper = RequestMapper()

    /**
     * Maps each of the five group states to the DocumentStatus constant of the same name. The when
     * has no else, so adding a LocalDocumentGroupState constant stops compiling until it is
     * handled here.
     */
    private fun mapRequestStatus(status: LocalDocumentGroupState) = when (status) {

        LocalDocumentGroupState.COMPLETED -> DocumentStatus.COMPLETED
        LocalDocumentGroupState.PENDING -> DocumentStatus.PENDING
        LocalDocumentGroupState.CANCELLED -> DocumentStatus.CANCELLED
        LocalDocumentGroupState.DECLINED -> DocumentStatus.DECLINED
        LocalDocumentGroupState.UNKNOWN -> DocumentStatus.UNKNOWN
    }

    /**
     * The channel is chosen by delivery type alone. For SMS, a null phone number becomes an empty
     * string, so an Sms channel is still built; for example, SMS with null gives Sms("").
     */
    private fun mapDeliveryMethod(type: LocalDocumentFieldInvite.DeliveryType, phoneNumber: String?): InviteChannel = when (type) {
        LocalDocumentFieldInvite.DeliveryType.EMAIL -> InviteChannel.Email
        LocalDocumentFieldInvite.DeliveryType.SMS -> InviteChannel.Sms(phoneNumber ?: "")
    }

    /**
     * Maps each of the four signer invite states to the InviteStatus constant of the same name.
     */
    private fun mapSignerStatus(status: LocalFieldInviteStatus): InviteStatus = when (status) {
        LocalFieldInviteStatus.CREATED -> InviteStatus.CREATED
        LocalFieldInviteStatus.PENDING -> InviteStatus.PENDING
        LocalFieldInviteStatus.COMPLETED -> InviteStatus.COMPLETED
        LocalFieldInviteStatus.OTHER -> InviteStatus.OTHER
    }

    /**
     * Viewer invites share InviteStatus with signer invites; the viewer's FULFILLED becomes
     * COMPLETED, and the other three keep their names.
     */
    private fun mapInvoiceStatus(status: LocalViewerFieldInvite.Status): InviteStatus = when (status) {
        LocalViewerFieldInvite.Status.CREATED -> InviteStatus.CREATED
        LocalViewerFieldInvite.Status.PENDING -> InviteStatus.PENDING
        LocalViewerFieldInvite.Status.FULFILLED -> InviteStatus.COMPLETED
        LocalViewerFieldInvite.Status.OTHER -> InviteStatus.OTHER
    }

    /**
     * Copies the four organization flags unchanged into OrganizationSettings; this is the only
     * converter for originatorOrganizationSettings.
     */
    private fun mapRectangle(settings: LocalOrganizationSettings): OrganizationSettings = OrganizationSettings(
        shouldAddSignatureStampWithName = settings.shouldAddSignatureStampWithName,
        shouldLogoutOnSigning = settings.shouldLogoutOnSigning,
        isEmailSubjectRequired = settings.isEmailSubjectRequired,
        canEditSignedDocument = settings.canEditSignedDocument
    )

    /**
     * Copies merchant, currency and field name unchanged; only the amount type needs translating,
     * through mapAmountType.
     */
    private fun mapAmountSpec(payment: LocalRoutingDetails.PaymentRequest): PaymentRequest = PaymentRequest(
        merchantId = payment.merchantId,
        currency = payment.currency,
        type = mapAmountType(payment.type),
        fieldName = payment.fieldName
    )

    /**
     * A null status, meaning the invite has no payment request or the request has no status, gives
     * NONE. COMPLETED gives PAID and PENDING gives PENDING. Any other status also falls to NONE
     * through else, so a new status constant is reported as NONE rather than failing to compile.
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
     * FIXED_AMOUNT keeps its name and FROM_FIELD becomes CALCULATED_AMOUNT; the when has no else,
     * so a new Type constant must be added here.
     */
    private fun mapAmountType(type: LocalRoutingDetails.PaymentRequest.Type): PaymentRequest.AmountType = when (type) {
        LocalRoutingDetails.PaymentRequest.Type.FIXED_AMOUNT -> PaymentRequest.AmountType.FIXED_AMOUNT
        LocalRoutingDetails.PaymentRequest.Type.FROM_FIELD -> PaymentRequest.AmountType.CALCULATED_AMOUNT
    }

    /**
     * Only the string held in the upload's path object is kept; mapEnvelope calls this only when
     * an upload was passed in.
     */
    private fun mapVerificationInfo(upload: BlueprintUpload): DocumentListItem.Document2.PdfFile = DocumentListItem.Document2.PdfFile(
        path = upload.path.path
    )

    /**
     * Copies one routing data entry field by field, including its signing order.
     */
    private fun mapFieldValue(routing: LocalRoutingData): RoutingDetails.Data = RoutingDetails.Data(
        defaultEmail = routing.defaultEmail,
        inviterRole = routing.inviterRole,
        name = routing.name,
        roleId = routing.roleId,
        signingOrder = routing.signingOrder
    )

    /**
     * The ToolInfo is built once, before the type is checked, and every branch shares it. The
     * three signature-like types differ only in subtype. TEXT turns null data into empty text and
     * a missing line height into 0f. CHECKMARK carries nothing but the ToolInfo. RADIO and
     * ATTACHMENT go to their own converters, which also receive the prepared ToolInfo.
     */
    private fun mapAnnotation(tool: LocalTool): Tool {

        val style = mapAnnotationStyle(tool)

        return when (tool.type) {
            LocalTool.LocalToolType.SIGNATURE -> SignatureTool(
                subtype = SignatureSubtype.SIGNATURE,
                signatureRequestId = tool.signatureRequestId,
                toolInfo = style
            )
            LocalTool.LocalToolType.INITIALS -> SignatureTool(
                subtype = SignatureSubtype.INITIALS,
                signatureRequestId = tool.signatureRequestId,
                toolInfo = style
            )
            LocalTool.LocalToolType.STAMP -> SignatureTool(
                subtype = SignatureSubtype.STAMP,
                signatureRequestId = tool.signatureRequestId,
                toolInfo = style
            )
            LocalTool.LocalToolType.TEXT -> TextTool(
                text = tool.data ?: "",
                properties = FontProperties(),
                lineHeight = tool.lineHeight ?: 0f,
                toolInfo = style
            )
            LocalTool.LocalToolType.CHECKMARK -> CheckboxTool(
                toolInfo = style
            )
            LocalTool.LocalToolType.RADIO -> mapRadioAnnotation(tool, style)
            LocalTool.LocalToolType.ATTACHMENT -> mapAttachmentAnnotation(tool, style)
        }
    }

    /**
     * Base data, fill modes and the label (null becomes "") are computed once for every field
     * type, even for types that don't use them. enumOptions is the whole document's option list,
     * not one already narrowed to this field.
     */
    private fun mapFormField(field: LocalField, enumOptions: List<DropdownField.EnumOption>): FormField {

        val baseFields = mapFieldBase(field)
        val permissions = mapFieldPermissions(field.allowedSignatureInputs)
        val fieldName = field.label ?: ""

        return when (field.type) {

            // The three signature-like field types share the fill modes taken from
            // allowedSignatureInputs and differ only in subtype.
            LocalField.Type.SIGNATURE -> SignatureField(
                fillModes = permissions,
                type = SignatureSubtype.SIGNATURE,
                fieldData = baseFields
            )
            LocalField.Type.INITIALS -> SignatureField(
                type = SignatureSubtype.INITIALS,
                fillModes = permissions,
                fieldData = baseFields
            )
            LocalField.Type.STAMP -> SignatureField(
                type = SignatureSubtype.STAMP,
                fillModes = permissions,
                fieldData = baseFields
            )
            // With no font properties, the text field gets the FontProperties() defaults.
            // Otherwise mapTextFormat fills each missing property separately.
            LocalField.Type.TEXT -> TextField(
                label = fieldName,
                prefilledValue = field.prefilledValue,
                fontProperties = field.fontProperties?.let { mapTextFormat(it) } ?: FontProperties(),
                validatorId = field.validatorId,
                isLockedToSigningDate = field.isLockedToSigningDate,
                fieldData = baseFields
            )
            // Keeps only the options whose dropdownFieldId equals this field's id, in their
            // original order. For example, options with ids a, a and b give two options for field
            // a and an empty list for field c.
            LocalField.Type.DROPDOWN -> DropdownField(
                label = fieldName,
                prefilledValue = field.prefilledValue,
                options = enumOptions.filter { it.dropdownFieldId == field.id },
                isCustomOptionAllowed = field.isCustomDropdownValueAllowed,
                fieldData = baseFields
            )
            // Each radio button becomes one item, in stored order; the group itself holds no value
            // beyond the items' isSelected flags.
            LocalField.Type.RADIO -> RadioGroupField(
                radioItems = field.radioButtons.map { item ->
                    mapRadioOption(item)
                },
                fieldData = baseFields
            )
            // The checked state is parsed from prefilledValue text with
            // BooleanWrapper.parseBoolean; the field has no separate checked flag.
            LocalField.Type.CHECKBOX -> CheckmarkField(
                isChecked = BooleanWrapper.parseBoolean(field.prefilledValue),
                fieldData = baseFields
            )
            // Attachment fields carry only the label and the shared base data.
            LocalField.Type.ATTACHMENT -> AttachmentField(
                label = fieldName,
                fieldData = baseFields
            )
        }
    }

    /**
     * The index passed in becomes colorIndex unchanged and is not range-checked here; mapEnvelope
     * passes positions starting at 0.
     */
    private fun mapPage(
        index: Int,
        role: LocalRole
    ): Role2 = Role2(
        roleId = role.id,
        name = role.name,
        signingOrder = role.signingOrder,
        colorIndex = index
    )

    /**
     * created and updated are copied as they are; cc becomes ccRecipientEmails.
     */
    private fun mapPaymentRequest(details: LocalRoutingDetails): RoutingDetails = RoutingDetails(
        id = details.id,
        created = details.created,
        updated = details.updated,
        ccRecipientEmails = details.cc,
        ccSteps = details.ccStep.map { item -> mapItem(item) },
        data = details.data.map { mapFieldValue(it) },
        paymentRequest = details.paymentRequest?.let { mapAmountSpec(it) }
    )

    /**
     * Keeps only the type and name of each tag entry.
     */
    private fun mapAttachmentRef(tag: EventDto): Tag2 = Tag2(
        type = tag.type,
        name = tag.name
    )

    /**
     * The regex becomes getExpression, the description becomes example, the error message becomes
     * errorText and the scope becomes type. postExpression is always set to an empty string.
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
     * expirationTime becomes 0L when absent, requiredPresetSignatureName comes from
     * prefillSignatureName and hasDraft from isDraftExists.
     */
    private fun mapSigner(invite: LocalDocumentFieldInvite): DocumentFieldInvite = DocumentFieldInvite(
        id = invite.id,
        status = mapSignerStatus(invite.status),
        isDocumentLocked = invite.isDocumentLocked,
        authentication = mapAuthentication(
            passwordType = invite.passwordType,
            deliveryMethod = invite.phonePasswordDeliveryMethod
        ),
        canReassign = invite.canReassign,
        created = invite.created,
        role = DocumentFieldInvite.InviteRole(
            id = invite.roleId,
            name = invite.roleName
        ),
        reminder = invite.reminder,
        updated = invite.updated,
        expirationTime = invite.expirationTime ?: 0L,
        signingInstructions = invite.signingInstructions,
        requiredPresetSignatureName = invite.prefillSignatureName,
        electronicConsent = mapIdentityVerification(invite),
        fieldInvitePaymentRequest = mapPaymentStatus(invite.paymentRequest?.status),
        isDeclined = invite.isDeclined,
        hasDraft = invite.isDraftExists,
        deliveryType = mapDeliveryMethod(
            type = invite.deliveryType,
            phoneNumber = invite.signerPhoneInvite
        ),
        signerId = invite.signerUserId,
        signerEmail = invite.email
    )

    /**
     * Copies the viewer invite as is, except that its status goes through mapInvoiceStatus so
     * viewers report the same InviteStatus values as signers.
     */
    private fun mapPaymentEntry(viewer: LocalViewerFieldInvite): DocumentViewerFieldInvite = DocumentViewerFieldInvite(
        id = viewer.id,
        signerUserId = viewer.signerUserId,
        status = mapInvoiceStatus(viewer.status),
        created = viewer.created,
        roleName = viewer.roleName,
        updated = viewer.updated,
        email = viewer.email,
        roleId = viewer.roleId
    )

    /**
     * Each axis is resolved on its own. A null value takes that axis's default from
     * FontProperties.Alignment, so align CENTER with verticalAlign null gives horizontal CENTER
     * and defaultVertical.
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
     * The delivery method is read only when the password type is PHONE. A null password type means
     * no authentication, whatever delivery method is stored.
     */
    private fun mapAuthentication(
        passwordType: LocalInvitePasswordType?,
        deliveryMethod: LocalPhonePasswordDeliveryType?
    ): AuthenticationMethod = when (passwordType) {
        null -> AuthenticationMethod.NoAuthentication
        LocalInvitePasswordType.PASSWORD -> AuthenticationMethod.PasswordAuthentication
        LocalInvitePasswordType.PHONE -> {
            val channel = when (deliveryMethod) {
                // A missing delivery method is treated as SMS, so a PHONE invite always gets a
                // verification channel.
                null, LocalPhonePasswordDeliveryType.SMS -> AuthenticationMethod.VerificationCodeAuthentication.VerificationChannel.SMS
                LocalPhonePasswordDeliveryType.PHONE_CALL -> AuthenticationMethod.VerificationCodeAuthentication.VerificationChannel.PHONE_CALL
            }
            AuthenticationMethod.VerificationCodeAuthentication(channel)
        }
    }

    /**
     * A null groupID returns null at once, so the other group columns are ignored for a document
     * outside a group. With an id present, a missing name becomes "" and a missing state becomes
     * UNKNOWN.
     */
    private fun mapContact(
        document: LocalDocument
    ): DocumentListItem.Document2.GroupInfo? {

        val groupId = document.groupID
            ?: return null

        val groupName = document.groupName
            ?: ""

        val groupState = document.groupState
            ?.let { mapRequestStatus(it) }
            ?: DocumentStatus.UNKNOWN

        return DocumentListItem.Document2.GroupInfo(
            docGroupId = groupId,
            docGroupName = groupName,
            fieldInviteId = document.groupFieldInviteId,
            freeformInviteId = document.groupFreeformInviteId,
            groupState = groupState,
            docCount = document.groupDocsAmount
        )
    }

    /**
     * The required flag decides the outcome. When consent is required, a present consent id means
     * Accepted carrying that id, and null means NotAccepted. When it is not required, any stored
     * consent id is ignored.
     */
    private fun mapIdentityVerification(invite: LocalDocumentFieldInvite): DocumentFieldInvite.ElectronicConsent {

        return if (invite.electronicConsentRequired) {

            val status = invite.electronicConsentId?.let {
                DocumentFieldInvite.ConsentStatus.Accepted(it)
            } ?: DocumentFieldInvite.ConsentStatus.NotAccepted

            DocumentFieldInvite.ElectronicConsent.Required(
                status = status
            )
        } else {
            DocumentFieldInvite.ElectronicConsent.NotRequired
        }
    }

    /**
     * A missing fieldId becomes "". The originator email becomes ownerEmail and the field's name
     * becomes uniqueName. The position is built from the same four coordinates that tools and
     * radio buttons use.
     */
    private fun mapFieldBase(field: LocalField) = FieldData(
        id = field.id,
        isRequired = field.required,
        fieldId = field.fieldId ?: "",
        roleName = field.roleName,
        roleId = field.roleId,
        ownerEmail = field.originatorEmail,
        fieldInviteId = field.fieldInviteId,
        toolId = field.toolId,
        position = Position(
            x = field.x,
            y = field.y,
            width = field.width,
            height = field.height
        ),
        uniqueName = field.name,
        conditionJson = field.conditionJson
    )

    /**
     * Copies the three style flags; the text color is set separately in mapTextFormat from
     * hexColor.
     */
    private fun mapTextColor(props: LocalField.FontProperties) = FontProperties.Modifiers(
        bold = props.bold,
        italic = props.italic,
        underlined = props.underlined,
    )

    /**
     * A missing maxChars or maxLines becomes 0 here.
     */
    private fun mapTextPadding(props: LocalField.FontProperties) = FontProperties.TextLimits(
        maxChars = props.maxChars ?: 0,
        maxLines = props.maxLines ?: 0
    )

    /**
     * Builds the shared metadata for every tool type: id, owner, page, creation time, linked field
     * and position.
     */
    private fun mapAnnotationStyle(tool: LocalTool) = ToolInfo(
        id = tool.id,
        userId = tool.userId,
        pageNumber = tool.pageNumber,
        created = tool.created,
        fieldId = tool.fieldId,
        position = Position(
            x = tool.x,
            y = tool.y,
            width = tool.width,
            height = tool.height
        )
    )

    /**
     * Duplicate inputs collapse through toSet, so DRAW, DRAW and TYPE give DRAWING and TYPING. The
     * early return yields the same empty set the mapping would produce for an empty list.
     */
    private fun mapFieldPermissions(inputs: List<LocalField.AllowedSignatureInputs>): Set<SignatureField.FillMode> {

        if (inputs.isEmpty()) {
            return emptySet()
        }

        return inputs.map { item ->
            when (item) {
                LocalField.AllowedSignatureInputs.TYPE -> SignatureField.FillMode.TYPING
                LocalField.AllowedSignatureInputs.DRAW -> SignatureField.FillMode.DRAWING
                LocalField.AllowedSignatureInputs.UPLOAD -> SignatureField.FillMode.UPLOADING
            }
        }.toSet()
    }

    /**
     * A missing line height becomes 0f, and a missing MIME type or attachment name becomes "".
     * attachmentUniqueId reuses the tool's own id, so it matches the id inside toolInfo.
     */
    private fun mapAttachmentAnnotation(
        tool: LocalTool,
        style: ToolInfo
    ): AttachmentTool = AttachmentTool(
        lineHeight = tool.lineHeight ?: 0f,
        mimeType = tool.mimeType ?: "",
        originalAttachmentName = tool.originalAttachmentName ?: "",
        fileSize = tool.fileSize,
        attachmentUniqueId = tool.id,
        toolInfo = style
    )

    /**
     * enumerationId becomes dropdownFieldId, the key mapFormField matches against each dropdown
     * field's id.
     */
    private fun mapOption(option: LocalDropdownOption): DropdownField.EnumOption = DropdownField.EnumOption(
        itemValue = option.value,
        optionId = option.id,
        dropdownFieldId = option.enumerationId,
        created = option.created,
        updated = option.updated,
    )

    /**
     * radioButtonId becomes itemId; value, position, selection and creation time are copied
     * unchanged.
     */
    private fun mapRadioOption(button: LocalRadioButton): RadioGroupField.RadioItem = RadioGroupField.RadioItem(
        itemValue = button.value,
        position = Position(
            x = button.x,
            y = button.y,
            width = button.width,
            height = button.height
        ),
        isSelected = button.isSelected,
        created = button.created,
        itemId = button.radioButtonId
    )

    /**
     * Each button keeps its own value.
     */
    private fun mapRadioAnnotation(
        tool: LocalTool,
        style: ToolInfo
    ): RadioGroupTool = RadioGroupTool(
        buttons = tool.radioButtons.map { button ->
            RadioGroupTool.RadioButton(
                buttonId = button.radioId,
                created = button.created,
                pageNumber = button.pageNumber,
                x = button.x,
                y = button.y,
                width = button.width,
                height = button.height,
                isChecked = button.isChecked,
                value = button.value
            )
        },
        toolInfo = style
    )

    /**
     * Each field is copied to the field of the same name.
     */
    private fun mapItem(step: LocalCCStep): RoutingDetails.CCStep = RoutingDetails.CCStep(
        email = step.email,
        step = step.step,
        subject = step.subject,
        message = step.message,
        name = step.name
    )

    /**
     * Each flag is copied to the setting of the same name.
     */
    private fun mapEnvelopeSettings(settings: LocalDocumentSettings): DocumentSettings = DocumentSettings(
        noDocumentAttachment = settings.noDocumentAttachment,
        noDocumentFileAttachments = settings.noDocumentFileAttachments,
        requireDrawnSignatures = settings.requireDrawnSignatures,
        inviteCompletionRedirectUrl = settings.inviteCompletionRedirectUrl,
        addSignatureStamp = settings.addSignatureStamp,
        canEditSignedDocument = settings.canEditSignedDocument,
        requiresEmailSubject = settings.requiresEmailSubject,
        signingRequiresLogin = settings.signingRequiresLogin,
        logoutOnSigning = settings.logoutOnSigning,
        userSessionLength = settings.userSessionLength,
        requiresSignerName = settings.requiresSignerName,
        userLockSession = settings.userLockSession,
        signingInvitationsRequireAuthentication = settings.signingInvitationsRequireAuthentication,
        electronicConsentRequired = settings.electronicConsentRequired,
        documentAndAnyAttachmentsOnlyForSigners = settings.documentAndAnyAttachmentsOnlyForSigners,
        isQesNeeded = settings.isQesNeeded
    )

    /**
     * One-to-one font mapping with no else. A null font is handled by the caller, which
     * substitutes FontFamily.default.
     */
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
     * Each missing property falls back on its own: font to FontFamily.default, size to 12f and
     * hexColor to "000000". Alignment, style flags and limits come from their helpers. For
     * example, properties holding only bold set to true give the default font, size 12f and color
     * "000000", with bold set.
     */
    private fun mapTextFormat(
        props: LocalField.FontProperties
    ) = FontProperties(
        font = props.font?.let { mapFontFamily(it) } ?: FontFamily.default,
        size = props.size ?: 12f,
        alignment = mapParagraphAlignment(props),
        modifiers = mapTextColor(props),
        hexColor = props.hexColor ?: "000000",
        textLimits = mapTextPadding(props)
    )

    /**
     * The order of steps matters in one place only: dropdown options must be converted before
     * fields, because every dropdown field filters that list. The other collections are
     * independent of one another. Null fields or tools become empty lists, while the other
     * collections are mapped as stored.
     */
    fun mapEnvelope(
        document: LocalDocument,
        loadingStatus: LocalLoadingStatus,
        blueprintUpload: BlueprintUpload?
    ): DocumentListItem.Document2 {

        // Converted once and passed whole to every field, so each dropdown picks its own options
        // by id.
        val dropdownOptions = document.dropdownOptions.map { option ->
            mapOption(option)
        }

        // A null field list gives an empty list, so the item never holds null fields.
        val fields = document.fields?.map { field ->
            mapFormField(
                field = field,
                enumOptions = dropdownOptions
            )
        } ?: emptyList()

        // Each tag is converted through mapAttachmentRef.
        val tags = document.tags.map { tag ->
            mapAttachmentRef(tag)
        }

        // A null tool list gives an empty list, like fields above.
        val annotations = document.tools?.map { annotation ->
            mapAnnotation(annotation)
        } ?: emptyList()

        // Freeform invites are the only list converted by the shared fieldMapper.
        val freeformInvites = document.freeformInvites.map { invite ->
            fieldMapper.mapRequest(
                invite
            )
        }

        // The index is the role's position in fieldRoles and is stored as colorIndex. Reordering
        // fieldRoles changes the color index each role reports.
        val role = document.fieldRoles.mapIndexed{ index, role ->
            mapPage(index, role)
        }

        // This builds the same list from fieldRoles as role above, so roles and viewerRoles
        // always hold equal contents.
        val viewerSigners = document.fieldRoles.mapIndexed{ index, role ->
            mapPage(index, role)
        }

        // Each signer invite goes through mapSigner, which also resolves authentication, consent,
        // payment and delivery channel.
        val invites = document.fieldInvites.map { localDocumentFieldInvite ->
            mapSigner(localDocumentFieldInvite)
        }

        // Each routing entry keeps its CC steps, data entries and optional payment request.
        val details = document.routingDetails.map { localRoutingDetails ->
            mapPaymentRequest(localRoutingDetails)
        }

        // Validators are kept as a separate list; text fields refer to them only by validatorId.
        val labels = document.fieldValidators.map { labelField ->
            mapLabelField(labelField)
        }

        // Viewer invites are converted separately from signer invites and keep a smaller set of
        // fields.
        val viewerFieldInvites = document.viewerFieldInvites.map { invite ->
            mapPaymentEntry(invite)
        }

        // Entity labels are converted by participantMapper and placed in entityLabels.
        val participants = document.entityLabels.map { entityLabel ->
            participantMapper.mapParticipant(entityLabel)
        }

        // Settings and organization settings are read as always present and converted without null
        // checks.
        val settings = mapEnvelopeSettings(document.documentSettings)
        // Organization flags go through mapRectangle.
        val organizationSettings = mapRectangle(document.originatorOrganizationSettings)
        // Null when the document has no group id.
        val groupInfo = mapContact(document)
        // The PDF file is set only when an upload is passed in. Otherwise
        // pdfFile is null.
        val pdfFile = blueprintUpload?.let {
            // Reached only for a non-null upload, which becomes the item's PDF file entry.
            mapVerificationInfo(
                upload = it
            )
        }

        // The loading status passed in is converted here, not read from the document.
        val loadState = metadataMapper.mapLoadState(loadingStatus)

        // The document id fills both id and userId. The originator email fills both ownerEmail
        // and originUserId.
        return DocumentListItem.Document2(
            id = document.id,
            userId = document.id,
            folderId = document.parentFolderID,
            pageCount = document.pageCount,
            created = document.created,
            updated = document.updated,
            ownerEmail = document.originatorEmail,
            originUserId = document.originatorEmail,
            thumbnailUrl = document.thumbnailUrl,
            tags = tags,
            tools = annotations,
            fields = fields,
            freeFormInvites = freeformInvites,
            roles = role,
            viewerRoles = viewerSigners,
            fieldInvites = invites,
            versionTime = document.versionTime,
            routingDetails = details,
            fieldValidators = labels,
            settings = settings,
            originatorOrganizationSettings = organizationSettings,
            documentGroupInfo = groupInfo,
            viewerFieldInvites = viewerFieldInvites,
            pdfFile = pdfFile,
            name = document.name,
            loadingStatus = loadState,
            isTemplate = document.isTemplate,
            entityLabels = participants,
            rawResponseModel = document.rawJson
        )
    }
}
