/*
 * Holds text content with its position, size and font style.
 */
package text.update

import app.editor.field.FontProperties

internal class StyledText(
    val text: CharSequence,
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
    val style: FontProperties,
)
