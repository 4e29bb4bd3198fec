package pdf.tools

/**
 * Data class representing font properties for text elements.
 *
 * @property font The font family used for the text.
 * @property size The font size.
 * @property alignment Text alignment settings (horizontal and vertical).
 * @property modifiers Font modifiers like bold, italic, underlined.
 * @property hexColor Hex color value (without #).
 * @property textLimits Text limits like max characters and max lines.
 */
data class FontProperties(
    val font: FontFamily = FontFamily.default,
    val size: Float = 12f,
    val alignment: Alignment = Alignment(),
    val modifiers: Modifiers = Modifiers(),
    val hexColor: String = "000000",
    val textLimits: TextLimits = TextLimits.default
) {
    /** Text alignment options. */
    enum class HorizontalAlignment {
        LEFT,
        CENTER,
        RIGHT
    }

    /**
     * Both enums have a CENTER entry, but the two are distinct types and never compare equal.
     */
    enum class VerticalAlignment {
        TOP,
        CENTER,
        BOTTOM
    }

    data class Alignment(
        val horizontal: HorizontalAlignment = defaultHorizontal,
        val vertical: VerticalAlignment = defaultVertical
    ) {
        companion object {
            /**
             * With defaultVertical, these make Alignment() mean left and top, which FontProperties
             * uses when no alignment is given.
             */
            val defaultHorizontal = HorizontalAlignment.LEFT
            val defaultVertical = VerticalAlignment.TOP
        }
    }

    /** Font modifiers */
    data class Modifiers(
        val bold: Boolean = false,
        val italic: Boolean = false,
        val underlined: Boolean = false
    )

    /** Text limits */
    data class TextLimits(
        val maxChars: Int,
        val maxLines: Int
    ) {
        companion object {
            /**
             * Both limits are zero here; every FontProperties built without textLimits shares this
             * value.
             */
            val default: TextLimits = TextLimits(maxChars = 0, maxLines = 0)
        }
    }

    companion object {
    }
}
