/*
 * Immutable attachment field model: tool attributes, the original and stored names, line height,
 * an optional role and an optional path.
 */
package app.selvavan.fields

import app.document.element.ToolAttributes

data class Attachment(
    val attrs: ToolAttributes,
    val originalAttachmentName: String,
    val fileName: String?,
    val lineHeight: Float,
    val roleId: String?,
    val realPath: String?
)
