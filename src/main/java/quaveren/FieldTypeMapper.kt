/*
 * Maps each editor field-details class to the stored field type, which is imported here under the
 * name FieldType.
 */
package quaveren

import app.editor.field.AttachmentField
import app.editor.field.CheckmarkField
import app.editor.field.DomainField
import app.editor.field.DropdownField
import app.editor.field.FormulaField
import app.editor.field.RadioGroupField
import app.editor.field.SignatureField
import app.editor.field.TextField
import app.field.entity.FieldType2 as FieldType

class FieldTypeMapper {
    /**
     * The when has no else branch, so each DomainField subtype needs its own branch here.
     * FieldDraftMapper and FieldPayloadMapper call this for every field row.
     */
    fun toFieldType(field: DomainField): FieldType =
        when (field) {
            is AttachmentField -> FieldType.ATTACHMENT
            is CheckmarkField -> FieldType.CHECKMARK
            is DropdownField -> FieldType.DROPDOWN
            is RadioGroupField -> FieldType.RADIOGROUP
            is SignatureField -> FieldType.SIGN
            is FormulaField -> FieldType.FORMULA
            is TextField -> FieldType.TEXT
        }
}
