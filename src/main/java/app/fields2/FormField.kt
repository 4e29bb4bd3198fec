/*
 * Sealed base for form fields; each subclass must supply fieldData.
 */
package app.fields2

sealed class FormField {

    abstract val fieldData: FieldData
}
