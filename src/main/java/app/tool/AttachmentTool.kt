/*
 * Shared read-only view of an attachment's ids, file names, path and role.
 */
package app.tool

interface AttachmentTool {
    val toolId: String
    val serverFileName: String
    val originalFileName: String
    val path: String
    val roleId: String
}
