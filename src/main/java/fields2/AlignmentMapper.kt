/*
 * Converts horizontal and vertical alignment enums to lowercase strings and parses such strings
 * back. Parsing is lenient: a null or unrecognised string falls back to LEFT horizontally or TOP
 * vertically. Formatting then parsing returns every value unchanged, but parsing then formatting
 * turns unknown input into "left" or "top".
 */
package fields2

import app.editor.field.FontProperties

class AlignmentMapper {

    fun toAlignString(alignment: FontProperties.HorizontalAlignment): String {
        return when (alignment) {
            FontProperties.HorizontalAlignment.LEFT -> "left"
            FontProperties.HorizontalAlignment.CENTER -> "center"
            FontProperties.HorizontalAlignment.RIGHT -> "right"
        }
    }

    fun parseAlign(align: String?): FontProperties.HorizontalAlignment {
        // "left" has no branch of its own and reaches LEFT through else, as do null and
        // differently cased spellings such as "Right", because string matching in when is
        // case-sensitive.
        return when (align) {
            "right" -> FontProperties.HorizontalAlignment.RIGHT
            "center" -> FontProperties.HorizontalAlignment.CENTER
            else -> FontProperties.HorizontalAlignment.LEFT
        }
    }

    fun toVerticalString(alignment: FontProperties.VerticalAlignment): String {
        return when (alignment) {
            FontProperties.VerticalAlignment.TOP -> "top"
            FontProperties.VerticalAlignment.CENTER -> "center"
            FontProperties.VerticalAlignment.BOTTOM -> "bottom"
        }
    }

    fun parseVertical(align: String?): FontProperties.VerticalAlignment {
        return when (align) {
            "center" -> FontProperties.VerticalAlignment.CENTER
            "bottom" -> FontProperties.VerticalAlignment.BOTTOM
            else -> FontProperties.VerticalAlignment.TOP
        }
    }
}
