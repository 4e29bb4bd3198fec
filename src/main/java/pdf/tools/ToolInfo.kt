package pdf.tools

/**
 * Data class representing common information for all PDF tools.
 *
 * @property id The unique ID of the tool.
 * @property userId The ID of the user who created/owns the tool.
 * @property pageNumber The page number the tool is on.
 * @property created The timestamp when the tool was created.
 * @property fieldId The ID of the field linked to the tool, if any.
 * @property position The position and size of the tool.
 */
data class ToolInfo(
    val id: String,
    val userId: String?,
    val pageNumber: Int,
    val created: Long,
    var fieldId: String?,
    val position: Position
)
