/*
 * Signature tool settings that count as valid only when a non-blank signature path is set; fill
 * modes default to every mode.
 */
package app.editor.field

import com.meltadex.network.responses.document.fields.SignFillingMode

data class SignatureTool(
        val type: SignatureType,
        val signaturePath: String,
        val signatureRequestId: String?,
        val fillingModes: List<SignFillingMode> = SignFillingMode.entries,
) : ToolDetails {

    /**
     * Computed once at construction, which is safe because the data class properties are
     * read-only.
     */
    private val hasSignaturePath: Boolean = signaturePath.isNotBlank()

    override val isValid: Boolean get() = hasSignaturePath
}
