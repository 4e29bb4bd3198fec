/*
 * Applies a text tool's content and font properties to an Android TextView: size, colour,
 * alignment, character and line limits, typeface and underline. bindText is the entry point; it
 * sets the size, then the text, then runs applyStyle, which sets each style property in turn.
 * applyTextSize is also public for callers that only need the size refreshed. All values are read
 * from tool.toolDetails, with fontProperties supplying everything except the text.
 */
package text.style

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import app.document.signature.scaleToScreen
import app.editor.field.FontProperties
import app.editor.field.TextTool
import app.editor.field.Tool
import app.util2.ContextUtils
import app.util2.setMaxLength
import font.FontLoader
import text.formatting.FontFamily

object TextViewStyler {

    private fun applyAlignment(view: TextView,  alignment: FontProperties.Alignment) {
        // Horizontal and vertical choices map to separate Gravity bits and are OR-ed together,
        // e.g. CENTER horizontal with BOTTOM vertical gives CENTER_HORIZONTAL or BOTTOM.
        val gravity = when (alignment.horizontal) {
            FontProperties.HorizontalAlignment.LEFT -> Gravity.START
            FontProperties.HorizontalAlignment.CENTER -> Gravity.CENTER_HORIZONTAL
            FontProperties.HorizontalAlignment.RIGHT -> Gravity.END
        }

        val verticalAlignment = when (alignment.vertical) {
            FontProperties.VerticalAlignment.TOP -> Gravity.TOP
            FontProperties.VerticalAlignment.CENTER -> Gravity.CENTER_VERTICAL
            FontProperties.VerticalAlignment.BOTTOM -> Gravity.BOTTOM
        }

        view.gravity = gravity or verticalAlignment
    }

    fun bindText(view: TextView, tool: Tool<TextTool>) {
        applyTextSize(view, tool)
        view.text = tool.toolDetails.data.text
        applyStyle(view, tool)
    }

    fun applyTextSize(view: TextView, tool: Tool<TextTool>) {
        val nonScaledFontSize = tool.toolDetails.fontProperties.size
        // The size is passed in raw pixels; tools with a field id scale the stored size with
        // scaleToScreen, others convert it as scaled pixels through ContextUtils.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (tool.hasFieldId)
            scaleToScreen(nonScaledFontSize.toFloat(), view.context)
        else
            ContextUtils.scaledPixels(view.context, nonScaledFontSize.toFloat()))
    }

    private fun applyStyle(view: TextView, tool: Tool<TextTool>) {
        val properties = tool.toolDetails.fontProperties

        // A hash is prepended to the stored hex value to form a colour string; Color.parseColor
        // throws IllegalArgumentException if the result is not a valid colour.
        view.setTextColor(Color.parseColor("#" + properties.color.hexColor))
        applyTextSize(view, tool)
        applyAlignment(view, properties.alignment)
        applyLineLimits(view, properties.limits)
        applyFont(view, properties.modifiers, properties.font)
    }

    private fun applyFont(
            view: TextView,
            modifiers: FontProperties.Modifiers,
            fontFamily: FontFamily
    ) {
        view.setTypeface(
                FontLoader.load(view.context, fontFamily.fontResId),
                when {
                    // Both flags give BOLD_ITALIC; this case is checked first because either
                    // single-flag check below would also match it.
                    modifiers.italic && modifiers.bold -> Typeface.BOLD_ITALIC
                    modifiers.bold -> Typeface.BOLD
                    modifiers.italic -> Typeface.ITALIC
                    else -> Typeface.NORMAL
                }
        )
        // The underline flag is set or cleared to match the modifiers, so a view bound again to a
        // non-underlined tool loses its underline.
        if (modifiers.underlined) {
            view.paintFlags = view.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            view.paintFlags = view.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        }
    }

    private fun applyLineLimits(view: TextView, limits: FontProperties.Limits) {
        // A limit is applied only when it is not marked unlimited; otherwise the view's current
        // max length or max lines is left as it was.
        if (!limits.isUnlimitedChars) {
            view.setMaxLength(limits.maxChars)
        }
        if (!limits.isUnlimitedLines) {
            view.maxLines = limits.maxLines
        }
    }
}
