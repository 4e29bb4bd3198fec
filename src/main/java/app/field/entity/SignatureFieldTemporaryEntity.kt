/*
 * Temporary signature field with the same four properties as the stored entity, including the
 * SignFillingMode list.
 */
package app.field.entity

import com.meltadex.network.responses.document.fields.SignFillingMode

data class SignatureFieldTemporaryEntity(
    override val fieldId: String,
    val documentId: String,
    override val signType: String,
    override val fillingModes: List<SignFillingMode>
) : SignatureField {
    companion object
}
