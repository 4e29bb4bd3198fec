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
import app.field.entity.AttachmentFieldTemporaryEntity
import app.field.entity.CheckmarkFieldTemporaryEntity
import app.field.entity.DropdownFieldTemporaryEntity
import app.field.entity.DropdownOptionTemporaryEntity
import app.field.entity.FieldTemporaryEntity
import app.field.entity.FormulaFieldTemporaryEntity
import app.field.entity.RadioGroupFieldTemporaryEntity
import app.field.entity.RadioItemFieldTemporaryEntity
import app.field.entity.SignatureFieldTemporaryEntity
import app.field.entity.TextFieldTemporaryEntity

class FieldPayloadMapper internal constructor(
    private val gsonConverter: GsonConverter,
    private val fieldMapper: DocumentFieldMapper,
    private val typeMapper: FieldTypeMapper,
) {
    /**
     * Only the label is stored for an attachment field.
     */
    internal fun toAttachmentPayload(
        field: AttachmentField,
        fieldId: String,
        documentId: String,
    ): AttachmentFieldTemporaryEntity =
        AttachmentFieldTemporaryEntity(
            fieldId = fieldId,
            documentId = documentId,
            label = field.label,
        )

    /**
     * The checked state is the only value stored besides the ids.
     */
    fun toCheckboxPayload(
        field: CheckmarkField,
        fieldId: String,
        documentId: String,
    ): CheckmarkFieldTemporaryEntity =
        CheckmarkFieldTemporaryEntity(
            fieldId = fieldId,
            documentId = documentId,
            isChecked = field.isChecked,
        )

    /**
     * prefilledValue is stored as preSelectedOption. The option list is written separately by
     * toOptionPayloads, using the same fieldId.
     */
    fun toDropdownPayload(
        field: DropdownField,
        fieldId: String,
        documentId: String,
    ): DropdownFieldTemporaryEntity =
        DropdownFieldTemporaryEntity(
            fieldId = fieldId,
            documentId = documentId,
            label = field.label,
            preSelectedOption = field.prefilledValue,
            isCustomOptionAllowed = field.isCustomOptionAllowed,
        )

    /**
     * Maps options one to one and in order, keeping each option's itemId, created and updated
     * values; an empty list yields no rows.
     */
    fun toOptionPayloads(
        options: List<EnumOption>,
        fieldId: String,
        documentId: String,
    ): List<DropdownOptionTemporaryEntity> = options.map { option ->
        DropdownOptionTemporaryEntity(
            id = option.itemId,
            documentId = documentId,
            fieldId = fieldId,
            value = option.itemValue,
            created = option.created,
            updated = option.updated,
        )
    }

    /**
     * Here the field id goes to the column fieldId, while FieldDraftMapper.toFieldRequest puts it
     * in id. The role is stored as its raw id value plus its name, and page comes from the caller.
     * FieldTypeMapper chooses type from the class of fieldDetails.
     */
    fun toFieldPayload(
        field: Field<*>,
        documentId: String,
        page: Int,
    ): FieldTemporaryEntity =
        FieldTemporaryEntity(
            fieldId = field.id,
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

    fun toFormulaPayload(
        field: FormulaField,
        fieldId: String,
        documentId: String,
    ): FormulaFieldTemporaryEntity =
        FormulaFieldTemporaryEntity(
            fieldId = fieldId,
            documentId = documentId,
            fontAttr = fieldMapper.toDocumentInfo(field.fontProperties),
            label = field.label,
            formula = field.formula,
            precision = field.precision,
        )

    /**
     * A radio group's own row carries nothing but ids; its items come from toSectionPayloads.
     */
    fun toEmptyPayload(
        fieldId: String,
        documentId: String,
    ): RadioGroupFieldTemporaryEntity =
        RadioGroupFieldTemporaryEntity(
            fieldId = fieldId,
            documentId = documentId,
        )

    /**
     * Each item is tied to its group by the fieldId argument rather than by its own groupId, and
     * its itemId becomes the row id.
     */
    fun toSectionPayloads(
        items: List<RadioItem>,
        fieldId: String,
        documentId: String,
    ): List<RadioItemFieldTemporaryEntity> = items.map { option ->
        RadioItemFieldTemporaryEntity(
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
     * The signature type is stored by name, and the field's fillModes goes to fillingModes.
     */
    fun toSignPayload(
        field: SignatureField,
        fieldId: String,
        documentId: String,
    ): SignatureFieldTemporaryEntity =
        SignatureFieldTemporaryEntity(
            fieldId = fieldId,
            documentId = documentId,
            signType = field.type.name,
            fillingModes = field.fillModes,
        )

    /**
     * prefilledValue is stored as preFilledValue, and isLockedToSigningDate as isDateLocked.
     */
    internal fun toTextPayload(
        field: TextField,
        fieldId: String,
        documentId: String,
    ): TextFieldTemporaryEntity =
        TextFieldTemporaryEntity(
            fieldId = fieldId,
            documentId = documentId,
            fontAttr = fieldMapper.toDocumentInfo(field.fontProperties),
            label = field.label,
            preFilledValue = field.prefilledValue,
            validatorId = field.validatorId,
            isDateLocked = field.isLockedToSigningDate,
        )
}
