package quaveren

import app.converters.GsonConverter
import app.editor.field.AttachmentField
import app.editor.field.CheckmarkField
import app.editor.field.DomainField
import app.editor.field.DropdownField
import app.editor.field.EnumOption
import app.editor.field.Field
import app.editor.field.FormulaField
import app.editor.field.Position
import app.editor.field.RadioGroupField
import app.editor.field.RadioItem
import app.editor.field.Role
import app.editor.field.SignatureField
import app.editor.field.SignatureType
import app.editor.field.TextField

class FieldResponseMapper internal constructor(
    private val gsonConverter: GsonConverter,
    private val fieldMapper: DocumentFieldMapper,
) {
    internal fun toAttachment(field: app.field.entity.LabeledField): AttachmentField = AttachmentField(field.label)

    fun toCheckbox(field: app.field.entity.CheckableField): CheckmarkField = CheckmarkField(field.isChecked)

    /**
     * Arguments are positional: label, preselected option, the mapped options in list order, then
     * whether custom options are allowed.
     */
    fun toDropdown(field: app.field.entity.DropdownField, options: List<app.field.entity.DropdownOption>): DropdownField =
        DropdownField(field.label, field.preSelectedOption, options.map { it.toDomainOption() }, field.isCustomOptionAllowed)

    fun toFormula(field: app.field.entity.FormulaField): FormulaField =
        FormulaField(field.label, fieldMapper.toDocumentField(field.fontAttr), field.formula, field.precision)

    /**
     * signType must be a SignatureType name, as written through type.name.
     */
    fun toSign(field: app.field.entity.SignatureField): SignatureField =
        SignatureField(SignatureType.valueOf(field.signType), field.fillingModes)

    /**
     * Arguments are positional: label, prefilled value, font, validator id, then the date lock.
     */
    internal fun toText(field: app.field.entity.FieldDefinition): TextField =
        TextField(field.label, field.preFilledValue, fieldMapper.toDocumentField(field.fontAttr), field.validatorId, field.isDateLocked)

    /**
     * Items keep their order. Only the items are read, because the group row holds nothing but
     * ids.
     */
    fun toRadioGroup(items: List<app.field.entity.RadioItemField>): RadioGroupField =
        RadioGroupField(items.map { it.toDomainSection() })

    /**
     * The role comes from the caller and is not rebuilt from the stored roleId and roleName.
     * Positions are rebuilt with the document metrics first and the device metrics second.
     */
    fun toField(field: app.field.entity.FieldEntity, domainField: DomainField, role: Role): Field<DomainField> =
        Field(
            id = field.id,
            position = Position(
                field.documentPosition.toViewMetrics(),
                field.devicePosition.toViewMetrics(),
            ),
            toolId = field.toolId,
            name = field.name,
            isRequired = field.isRequired,
            role = role,
            fieldDetails = domainField,
            condition = gsonConverter.fromJson(field.condition),
            isAvailable = field.isAvailable,
        )

    /**
     * Maps one stored option back to an EnumOption, keeping its id and timestamps.
     */
    private fun app.field.entity.DropdownOption.toDomainOption(): EnumOption =
        EnumOption(
            itemValue = value,
            itemId = id,
            created = created,
            updated = updated,
        )

    /**
     * The row id becomes itemId and fieldId becomes groupId; the write mappers store itemId as
     * the row id, so the two ids are not interchangeable.
     */
    private fun app.field.entity.RadioItemField.toDomainSection(): RadioItem =
        RadioItem(
            itemValue = value,
            position = Position(
                documentPosition.toViewMetrics(),
                devicePosition.toViewMetrics(),
            ),
            itemId = id,
            isSelected = isSelected,
            created = created,
            groupId = fieldId,
        )
}
