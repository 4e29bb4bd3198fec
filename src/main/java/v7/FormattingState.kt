package v7

import app.editor.field.FontProperties

/**
 * What the text formatting panel shows for the selected text: its font, size, alignment, style,
 * color and the sizes to choose from.
 */
data class FormattingState(
    val fontName: String,
    val fontSize: Int,
    val alignment: TextAlignment,
    val isBold: Boolean,
    val isItalic: Boolean,
    val color: FontProperties.Color,
    val fontSizes: List<Int>
)
