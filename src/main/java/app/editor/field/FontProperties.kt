/*
 * Bundles a field's text styling into one immutable value: font, size, alignment, bold, italic and
 * underline flags, hex color, and character and line limits. Every parameter has a default, so
 * FontProperties() gives size 12, left and top alignment, no modifiers, color "000000" and no
 * limits.
 */
package app.editor.field

import fields2.FontDefaults
import text.formatting.FontFamily

data class FontProperties(val font: FontFamily = FontDefaults.defaultFont, val size: Int = 12,
    val alignment: Alignment = Alignment(), val modifiers: Modifiers = Modifiers(),
    val color: Color = Color.defaultHex, val limits: Limits = Limits()) {

    data class Alignment(val horizontal: HorizontalAlignment = HorizontalAlignment.LEFT,
        val vertical: VerticalAlignment = VerticalAlignment.TOP)

    data class Modifiers(val bold: Boolean = false, val italic: Boolean = false,
        val underlined: Boolean = false)

    /**
     * A limit of 0 means no limit, and the two getters below test exactly that, so Limits(maxChars
     * = 40) caps characters but leaves lines unlimited.
     */
    data class Limits(val maxChars: Int = 0, val maxLines: Int = 0) {
        val isUnlimitedChars: Boolean get() = (maxChars == 0)
        val isUnlimitedLines: Boolean get() = (maxLines == 0)
    }

    companion object FontPropertiesCompanion

    enum class HorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    enum class VerticalAlignment {
        TOP, CENTER, BOTTOM
    }

    @JvmInline
    value class Color(val hexColor: String) {
        companion object {
            val defaultHex: Color = Color("000000")

            /**
             * Stores hex digits without a leading '#', e.g. "#FF0000" becomes "FF0000".
             */
            fun normalize(hex: String): Color = Color(hex.removePrefix("#"))

        }
    }
}
