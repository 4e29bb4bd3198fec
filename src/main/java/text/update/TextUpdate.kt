/*
 * Carries text content with its x, y, width and height.
 */
package text.update

data class TextUpdate(
    val text: CharSequence,
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float
)
