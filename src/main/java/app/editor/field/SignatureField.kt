/*
 * Pairs a signature type with its allowed fill modes as a domain field.
 */
package app.editor.field

import com.meltadex.network.responses.document.fields.SignFillingMode

data class SignatureField(
        val type: SignatureType,
        val fillModes: List<SignFillingMode>,
) : DomainField
