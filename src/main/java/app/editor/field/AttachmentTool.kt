/*
 * Attachment tool details, valid only when the original file name has a non-whitespace character.
 */
package app.editor.field

import app.signing.role.RoleId

data class AttachmentTool(
    val originalFileName: String,
    val serverFileName: String,
    val path: String,
    val roleId: RoleId,
) : ToolDetails {

    override val isValid: Boolean = !originalFileName.isBlank()
}
