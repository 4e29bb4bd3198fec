/*
 * Signature tool values bound to a document; only documentId is outside SignFillingTool.
 */
package app.tool

import com.meltadex.network.responses.document.fields.SignFillingMode

/**
 * Data-class equality compares classes, so this never equals a temporary twin with identical
 * values.
 */
data class SignatureToolPersistentEntity(
        override val toolId: String,
        val documentId: String,
        override val signType: String,
        override val path: String,
        override val requestId: String?,
        override val fillingModes: List<SignFillingMode>
) : SignFillingTool {
    companion object
}
