/*
 * Stored signature field with documentId; equality compares fillingModes as a list, so element
 * order and duplicates matter.
 */
package app.field.entity

import com.meltadex.network.responses.document.fields.SignFillingMode

data class SignatureFieldPersistentEntity(
    override val fieldId: String,
    val documentId: String,
    override val signType: String,
    override val fillingModes: List<SignFillingMode>
) : SignatureField {
    companion object
}
