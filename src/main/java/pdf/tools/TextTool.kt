package pdf.tools

/**
 * Represents a text element placed on a PDF page.
 *
 * @property text The string content.
 * @property properties Font and styling properties for this text.
 * @property lineHeight The line height for multi-line text.
 * @property toolInfo General tool properties including position and page number.
 */
data class TextTool(
    val text: String,
    val properties: FontProperties,
    val lineHeight: Float,
    val toolInfo: ToolInfo
) : Tool()
