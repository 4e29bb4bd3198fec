/*
 * Temporary text field settings with the same properties and default as TextFieldPersistentEntity,
 * so conversion copies each value across.
 */
package app.field.entity

import rg.TextStyle

data class TextFieldTemporaryEntity(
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
