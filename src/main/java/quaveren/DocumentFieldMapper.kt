package quaveren

import app.editor.field.FontProperties
import app.editor.field.FontProperties.Alignment
import app.editor.field.FontProperties.Color
import app.editor.field.FontProperties.HorizontalAlignment
import app.editor.field.FontProperties.Limits
import app.editor.field.FontProperties.Modifiers
import app.editor.field.FontProperties.VerticalAlignment
import text.formatting.FontFamily
import rg.TextStyle
import fields2.FontDefaults

/**
 * Converts between stored TextStyle and editor FontProperties in both directions.
 */
class DocumentFieldMapper {
    /**
     * An unknown family name falls back to the default font, but an unknown alignment name makes
     * valueOf throw. A stored font that fell back is written back under the default font's name.
     */
    fun toDocumentField(style: TextStyle): FontProperties =
        FontProperties(
            font = FontFamily.fromFamilyName(style.familyName) ?: FontDefaults.defaultFont,
            size = style.size,
            alignment = Alignment(
                horizontal = HorizontalAlignment.valueOf(style.horizontalAlignment),
                vertical = VerticalAlignment.valueOf(style.verticalAlignment),
            ),
            modifiers = Modifiers(
                bold = style.bold,
                italic = style.italic,
                underlined = style.underlined,
            ),
            color = Color(style.color),
            limits = Limits(
                maxChars = style.maxChars,
                maxLines = style.maxLines,
            ),
        )

    fun toDocumentInfo(style: FontProperties): TextStyle =
        TextStyle(
            familyName = style.font.displayName,
            size = style.size,
            horizontalAlignment = style.alignment.horizontal.name,
            verticalAlignment = style.alignment.vertical.name,
            bold = style.modifiers.bold,
            italic = style.modifiers.italic,
            underlined = style.modifiers.underlined,
            color = style.color.hexColor,
            maxLines = style.limits.maxLines,
            maxChars = style.limits.maxChars,
        )
}
