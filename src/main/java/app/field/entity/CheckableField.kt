/*
 * Contract for fields that are identified by fieldId and carry a checked state.
 */
package app.field.entity

interface CheckableField {
    val fieldId: String
    val isChecked: Boolean
}
