package pdf.tools

/**
 * Represents a group of radio buttons on a PDF page.
 *
 * @property buttons The list of radio buttons in this group.
 * @property toolInfo General tool properties including page number and position.
 */
data class RadioGroupTool(
    val buttons: List<RadioButton>,
    val toolInfo: ToolInfo
) : Tool() {

    /**
     * Represents a single radio button within a group.
     *
     * @property buttonId The ID of the button.
     * @property created The timestamp of creation.
     * @property pageNumber The page number the button is on.
     * @property x The x-coordinate of the button.
     * @property y The y-coordinate of the button.
     * @property width The width of the button.
     * @property height The height of the button.
     * @property isChecked Whether the button is currently selected.
     * @property value The value associated with this button.
     */
    data class RadioButton(
        val buttonId: String,
        val created: Long,
        val pageNumber: Int,
        val x: Int,
        val y: Int,
        val width: Int,
        val height: Int,
        var isChecked: Boolean,
        val value: String
    )
}
