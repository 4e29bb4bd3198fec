package quaveren

import app.converters.GsonConverter
import app.editor.field.AttachmentField
import app.editor.field.CheckmarkField
import app.editor.field.DropdownField
import app.editor.field.EnumOption
import app.editor.field.Field
import app.editor.field.FormulaField
import app.editor.field.RadioItem
import app.editor.field.SignatureField
import app.editor.field.TextField
import app.field.entity.AttachmentFieldPersistentEntity
import app.field.entity.CheckmarkFieldPersistentEntity
import app.field.entity.DropdownFieldPersistentEntity
import app.field.entity.DropdownOptionPersistentEntity
import app.field.entity.FieldEntityPersistent
import app.field.entity.FormulaFieldPersistentEntity
import app.field.entity.RadioGroupFieldPersistentEntity
import app.field.entity.RadioItemFieldPersistentEntity
import app.field.entity.SignatureFieldPersistentEntity
import app.field.entity.TextFieldPersistentEntity

class FieldDraftMapper internal constructor(
    private val gsonConverter: GsonConverter,
    private val fieldMapper: DocumentFieldMapper,
    private val typeMapper: FieldTypeMapper,
) {
    /**
     * Only the label is kept, and FieldResponseMapper.toAttachment rebuilds the field from it
     * alone.
     */
    internal fun toAttachmentRequest(
        field: AttachmentField,
        fieldId: String,
        documentId: String,
    ): AttachmentFieldPersistentEntity =
        AttachmentFieldPersistentEntity(
            fieldId = fieldId,
            documentId = documentId,
            label = field.label,
        )

    fun toCheckboxRequest(
        field: CheckmarkField,
        fieldId: String,
        documentId: String,
    ): CheckmarkFieldPersistentEntity =
        CheckmarkFieldPersistentEntity(
            fieldId = fieldId,
            documentId = documentId,
            isChecked = field.isChecked,
        )

    /**
     * prefilledValue goes to preSelectedOption, which FieldResponseMapper.toDropdown passes back
     * as the second constructor argument. The options themselves are written separately by
     * toOptionRequests.
     */
    fun toDropdownRequest(
        field: DropdownField,
        fieldId: String,
        documentId: String,
    ): DropdownFieldPersistentEntity =
        DropdownFieldPersistentEntity(
            fieldId = fieldId,
            documentId = documentId,
            label = field.label,
            preSelectedOption = field.prefilledValue,
            isCustomOptionAllowed = field.isCustomOptionAllowed,
        )

    /**
     * Writes one row per option, in input order; an empty list gives no rows. Each row keeps the
     * option's own itemId as its id.
     */
    fun toOptionRequests(
        options: List<EnumOption>,
        fieldId: String,
        documentId: String,
    ): List<DropdownOptionPersistentEntity> = options.map { option ->
        DropdownOptionPersistentEntity(
            id = option.itemId,
            documentId = documentId,
            fieldId = fieldId,
            value = option.itemValue,
            created = option.created,
            updated = option.updated,
        )
    }

    /**
     * The role is split into its raw id value and its name. FieldResponseMapper.toField does not
     * rebuild the role from these but takes a Role from its caller. type comes from
     * FieldTypeMapper, based on the class of fieldDetails.
     */
    fun toFieldRequest(
        field: Field<*>,
        documentId: String,
        page: Int,
    ): FieldEntityPersistent =
        FieldEntityPersistent(
            id = field.id,
            documentId = documentId,
            toolId = field.toolId,
            documentPosition = field.position.documentMetrics.toRect(),
            devicePosition = field.position.deviceMetrics.toRect(),
            page = page,
            name = field.name,
            roleId = field.role.id.value,
            roleName = field.role.name,
            isRequired = field.isRequired,
            isAvailable = field.isAvailable,
            condition = gsonConverter.toJson(field.condition),
            type = typeMapper.toFieldType(field.fieldDetails),
        )

    fun toFormulaRequest(
        field: FormulaField,
        fieldId: String,
        documentId: String,
    ): FormulaFieldPersistentEntity =
        FormulaFieldPersistentEntity(
            fieldId = fieldId,
            documentId = documentId,
            fontAttr = fieldMapper.toDocumentInfo(field.fontProperties),
            label = field.label,
            formula = field.formula,
            precision = field.precision,
        )

    /**
     * The group row holds only its ids; the group's items go through toSectionRequests.
     */
    fun toEmptyRequest(
        fieldId: String,
        documentId: String,
    ): RadioGroupFieldPersistentEntity =
        RadioGroupFieldPersistentEntity(
            fieldId = fieldId,
            documentId = documentId,
        )

    /**
     * groupId is not written. Each item is linked to its group by the fieldId passed here, which
     * FieldResponseMapper turns back into groupId. Both positions are converted with toRect.
     */
    fun toSectionRequests(
        items: List<RadioItem>,
        fieldId: String,
        documentId: String,
    ): List<RadioItemFieldPersistentEntity> = items.map { option ->
        RadioItemFieldPersistentEntity(
            id = option.itemId,
            fieldId = fieldId,
            documentId = documentId,
            value = option.itemValue,
            isSelected = option.isSelected,
            created = option.created,
            devicePosition = option.position.deviceMetrics.toRect(),
            documentPosition = option.position.documentMetrics.toRect(),
        )
    }

    /**
     * type.name is stored so that FieldResponseMapper.toSign can restore it with
     * SignatureType.valueOf. fillModes is stored as fillingModes.
     */
    fun toSignRequest(
        field: SignatureField,
        fieldId: String,
        documentId: String,
    ): SignatureFieldPersistentEntity =
        SignatureFieldPersistentEntity(
            fieldId = fieldId,
            documentId = documentId,
            signType = field.type.name,
            fillingModes = field.fillModes,
        )

    /**
     * prefilledValue is stored as preFilledValue, which toText reads back.
     */
    internal fun toTextRequest(
        field: TextField,
        fieldId: String,
        documentId: String,
    ): TextFieldPersistentEntity =
        TextFieldPersistentEntity(
            fieldId = fieldId,
            documentId = documentId,
            fontAttr = fieldMapper.toDocumentInfo(field.fontProperties),
            label = field.label,
            preFilledValue = field.prefilledValue,
            validatorId = field.validatorId,
            isDateLocked = field.isLockedToSigningDate,
        )
}
