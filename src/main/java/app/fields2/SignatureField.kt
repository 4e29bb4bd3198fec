/*
 * Form field combining a SignatureSubtype with a set of FillMode values: drawing, typing or
 * uploading.
 */
package app.fields2

import pdf.tools.SignatureSubtype

data class SignatureField(
    val type: SignatureSubtype,
    val fillModes: Set<FillMode>,
    override val fieldData: FieldData,
) : FormField() {

    enum class FillMode {
        DRAWING,
        TYPING,
        UPLOADING,
    }
}
