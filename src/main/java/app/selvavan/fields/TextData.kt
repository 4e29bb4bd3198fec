package app.selvavan.fields

import app.document.element.FontProperties
import app.document.element.ToolAttributes

/**
 * Text field data as kept in the document's "tools" JSON: the text, its font, whether it is locked
 * to the signing date, and the timestamp of a date text (null when none was saved).
 */
data class TextData(
    val attrs: ToolAttributes,
    val data: String,
    val fontProperties: FontProperties,
    val lineHeight: Int,
    val clientTimezoneOffset: Int,
    val isRequired: Boolean,
    val isLockToSignDate: Boolean,
    val validatorId: String,
    val isPrefilled: Boolean,
    val timestamp: Long?
)
