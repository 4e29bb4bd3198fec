/*
 * Contract for dropdown fields: a label, a preselected option and a custom-entry flag.
 */
package app.field.entity

interface DropdownField {
    val fieldId: String
    val preSelectedOption: String
    val isCustomOptionAllowed: Boolean
    val label: String
}
