/*
 * Attachment record bound to one document; documentId sits outside the AttachmentTool interface.
 */
package app.tool

data class AttachmentToolPersistentEntity(
    override val toolId: String,
    val documentId: String,
    override val originalFileName: String,
    override val serverFileName: String,
    override val path: String,
    override val roleId: String
) : AttachmentTool {
    companion object
}
