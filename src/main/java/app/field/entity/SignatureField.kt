/*
 * Signature field contract: a fieldId, a signType string and a SignFillingMode list.
 */
package app.field.entity

import com.meltadex.network.responses.document.fields.SignFillingMode

interface SignatureField {
    val fieldId: String
    val signType: String
    val fillingModes: List<SignFillingMode>
}
