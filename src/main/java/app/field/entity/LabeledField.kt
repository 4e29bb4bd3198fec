/*
 * Minimal contract for any field that exposes an identifier and a label.
 */
package app.field.entity

interface LabeledField {
    val fieldId: String
    val label: String
}
