/*
 * Temporary radio group record, with the same fields as the persistent one.
 */
package app.tool

data class RadioGroupToolTemporaryEntity(
    override val toolId: String,
    val documentId: String,
    override val name: String
) : RadioGroupTool {
    companion object
}
