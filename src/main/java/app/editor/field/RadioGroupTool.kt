/*
 * Tool details for a named radio group, always reporting itself valid.
 */
package app.editor.field

data class RadioGroupTool(
    val groupName: String,
    val items: List<RadioItem>
) : ToolDetails {
    override val isValid = true
}
