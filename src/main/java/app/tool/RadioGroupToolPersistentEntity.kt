/*
 * Radio group record adding documentId beyond the RadioGroupTool contract.
 */
package app.tool

data class RadioGroupToolPersistentEntity(
    override val toolId: String,
    val documentId: String,
    override val name: String
) : RadioGroupTool {
    companion object
}
