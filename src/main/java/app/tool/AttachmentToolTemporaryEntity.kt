/*
 * Field-for-field twin of the persistent attachment record; its data-class equality compares all
 * six values.
 */
package app.tool

data class AttachmentToolTemporaryEntity(
    override val toolId: String,
    val documentId: String,
    override val originalFileName: String,
    override val serverFileName: String,
    override val path: String,
    override val roleId: String
) : AttachmentTool {
    companion object
}
