/*
 * Builds a TextToolItem from a Text response by copying its font settings into FontProperties and
 * placing it with ToolAttributes, which by default come from the shared metadata factory.
 */
package app.document.element

import com.meltadex.network.responses.document.tools.Text

object TextToolFactory {

  /**
   * When no position is given, x and y default to -1.
   */
  @JvmStatic
  fun create(text: Text,
             x: Int = -1,
             y: Int = -1,
             name: String,
             attributes: ToolAttributes = ToolAttributes.factory.fromMetadata(text)): TextToolItem {

    // Character and line limits are left unset.
    val properties = FontProperties(
      font = text.font,
      size = text.size,
      align = text.align,
      valign = text.align,
      bold = text.bold,
      italic = text.italic,
      underline = text.underline,
      color = text.color,
      maxChars = null,
      maxLines = null
    )

    return TextToolItem(
      attributes = attributes,
      text = text.data,
      style = properties,
      x = x,
      y = y,
      name = name
    )
  }
}
