package v7

/**
 * Horizontal alignment offered by the text formatting panel.
 */
enum class TextAlignment {
    LEFT, CENTER, RIGHT
}
