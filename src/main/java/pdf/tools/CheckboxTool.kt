package pdf.tools

/**
 * Represents a checkbox on a PDF page.
 *
 * @property toolInfo General tool properties including ID, position, and page number.
 */
data class CheckboxTool(
    val toolInfo: ToolInfo
) : Tool()
