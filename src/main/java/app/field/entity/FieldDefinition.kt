package app.field.entity

import rg.TextStyle

/**
 * Text field settings shared by the stored and the temporary entity.
 */
interface FieldDefinition {

    val fieldId: String
    val fontAttr: TextStyle
    val label: String
    val preFilledValue: String
    val validatorId: String
    val isDateLocked: Boolean
}
