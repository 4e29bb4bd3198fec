/*
 * Text tool details, valid only when the source text has a non-whitespace character; the validator
 * id is not checked.
 */
package app.editor.field

import app.validator.ValidatorItem

data class TextTool(
    val fontProperties: FontProperties,
    val isLockedToSigningDate: Boolean,
    val data: TextSource,
    val validatorId: String,
) : ToolDetails {

    companion object {
        val defaultId: String = ValidatorItem.defaultId
    }

    override val isValid: Boolean = data.text.isNotBlank()
}
