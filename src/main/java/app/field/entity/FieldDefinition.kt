package app.field.entity

import app.layout.TextStyle

/**
 * position is typed as TextStyle, not a layout position, despite its name.
 */
interface FieldDefinition {

    val fieldId: String
    val position: TextStyle
    val documentId: String
    val isRequired: Boolean
    val placeholder: String
    val label: String
}
