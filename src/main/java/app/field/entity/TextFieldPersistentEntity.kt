/*
 * Persistent text field settings carrying fieldId and documentId; isDateLocked defaults to false
 * when omitted, and every other property must be supplied.
 */
package app.field.entity

import rg.TextStyle

data class TextFieldPersistentEntity(
    override val fieldId: String,
    val documentId: String,
    override val fontAttr: TextStyle,
    override val label: String,
    override val preFilledValue: String,
    override val validatorId: String,
    override val isDateLocked: Boolean = false,
) : FieldDefinition {
    companion object
}
