/*
 * Measures how styled text wraps inside a box using Android Paint metrics. Each public call builds
 * a Paint from FontProperties and runs the same walk: fit as many characters as the width allows,
 * end the line after a newline in that span, or else move a cut that splits a word back before the
 * word when the word fits on one line. measureSize returns the wrapped block's size; countLines
 * stops at the lines the height allows and returns the character index reached.
 */
package app.document.signature

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.Size
import android.util.SizeF
import androidx.core.content.res.ResourcesCompat
import app.editor.field.FontProperties
import app.util2.ContextUtils
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class TextMeasurer(
    private val context: Context
) {
    private val newlineRegex = Regex("\\n")

    private fun FontProperties.Alignment.toAlign() =
        when (horizontal) {
            FontProperties.HorizontalAlignment.LEFT -> Paint.Align.LEFT
            FontProperties.HorizontalAlignment.CENTER -> Paint.Align.CENTER
            FontProperties.HorizontalAlignment.RIGHT -> Paint.Align.RIGHT
        }

    /**
     * Both flags are checked first so bold italic text gets BOLD_ITALIC rather than BOLD alone.
     */
    private fun FontProperties.createTypeface(): Typeface {
        return if (modifiers.bold && modifiers.italic) {
            Typeface.create(
                ResourcesCompat.getFont(context, font.fontResId),
                Typeface.BOLD_ITALIC
            )
        } else if (modifiers.bold) {
            Typeface.create(
                ResourcesCompat.getFont(
                    context,
                    font.fontResId
                ),
                Typeface.BOLD
            )
        } else if (modifiers.italic) {
            Typeface.create(
                ResourcesCompat.getFont(
                    context,
                    font.fontResId
                ),
                Typeface.ITALIC
            )
        } else {
            Typeface.create(
                ResourcesCompat.getFont(
                    context,
                    font.fontResId
                ),
                Typeface.NORMAL
            )
        }
    }

    // Returns the character index up to which the text fits into the given box.
    private fun computeBreakIndex(text: String, paint: Paint, width: Int, height: Int): Int {
        val fontMetrics = paint.fontMetrics
        val lineHeight = (fontMetrics.descent - fontMetrics.ascent)

        // At least one line: height 50 with line height 20 gives 2, and height 10 still gives 1.
        val maxLines = max(1, floor(height / lineHeight).toInt())

        var index = 0
        var currentLines = 0
        var currentNl = 0

        val newlines = newlineRegex.findAll(text).map { it.range.first }.toList()

        while (index < text.length && currentLines < maxLines) {
            currentLines++

            var breakOffset = 0

            val nextNl = newlines.getOrNull(currentNl) ?: -1

            // Forced to at least 1 so the loop advances even when one glyph is wider than the box.
            val lineFit = paint.breakText(
                text,
                index,
                text.length,
                true,
                width.toFloat(),
                null
            ).coerceAtLeast(1)

            // A newline in the fitted span ends the line after it: index 0, fit 10, newline at 5
            // gives breakOffset 6.
            if (nextNl in index..(index + lineFit - 1)) {
                currentNl++
                breakOffset = nextNl - index + 1
            } else if (isBetweenLetters(index + lineFit - 1, text)) {
                // start and end are the non-letter, non-digit characters around the split word, or
                // the text bounds.
                val start = prevWordStart(index + lineFit - 1, text)
                val end = nextWordEnd(index + lineFit - 1, text)

                // The cut moves back only if that word fits on one line; a longer word stays
                // split, and when start equals index breakOffset stays 0 so lineFit is used.
                if (!doesNotFit(start, end, text, width.toFloat(), paint)) {
                    breakOffset = start - index

                    // On the last allowed line the cut is not moved; the whole fitted span counts.
                    if (currentLines == maxLines) {
                        index += lineFit
                        return index
                    }
                }
            }

            index += if (breakOffset != 0) {
                breakOffset
            } else {
                lineFit
            }
        }

        return index
    }

    private fun nextWordEnd(index: Int, text: String): Int {
        var i = index
        while (i < text.length && text[i].isLetterOrDigit()) {
            i++
        }
        return min(i, text.length - 1)
    }

    private fun prevWordStart(index: Int, text: String): Int {
        var i = index
        while (i > 0 && text[i].isLetterOrDigit()) {
            i--
        }
        return max(i, 0)
    }

    private fun isBetweenLetters(index: Int, text: String): Boolean {
        val current = text[index]
        val next = text.getOrNull(index + 1)
        return current.isLetter() && (next?.isLetter() ?: false)
    }

    /**
     * True when the characters start through end inclusive do not all fit in width.
     */
    private fun doesNotFit(start: Int, end: Int, text: String, width: Float, paint: Paint) =
        paint.breakText(
            text,
            start,
            end + 1,
            true,
            width,
            null
        ) < end - start + 1

    private fun FontProperties.createPaint(size: Float): Paint = Paint().apply {
        textSize = size
        typeface = createTypeface()
        textAlign = alignment.toAlign()
    }

    /**
     * Same wrapping with no line limit, tracking the widest line; empty text gives SizeF(0, 0).
     */
    private fun measureLines(text: String, paint: Paint, width: Float): SizeF {
        var realWidth = 0f

        var index = 0
        var currentLines = 0
        var currentNl = 0

        val fontMetrics = paint.fontMetrics
        val lineHeight = (fontMetrics.descent - fontMetrics.ascent)

        val newlines = newlineRegex.findAll(text).map { it.range.first }.toList()


        while (index < text.length) {
            currentLines++

            var breakOffset = 0

            val nextNl = newlines.getOrNull(currentNl) ?: -1

            val finish = paint.breakText(
                text,
                index,
                text.length,
                true,
                width,
                null
            ).coerceAtLeast(1)

            if (nextNl in index..(index + finish - 1)) {
                currentNl++
                breakOffset = nextNl - index + 1
            } else if (isBetweenLetters(index + finish - 1, text)) {
                val start = prevWordStart(index + finish - 1, text)
                val end = nextWordEnd(index + finish - 1, text)

                if (!doesNotFit(start, end, text, width, paint)) {
                    breakOffset = start - index
                }
            }

            val lineStart = index

            index += if (breakOffset != 0) {
                breakOffset
            } else {
                finish
            }

            // Line width includes the newline when one ended the line.
            realWidth = max(realWidth, paint.measureText(text, lineStart, index))
        }

        realWidth = min(realWidth * 0.01f + realWidth, width)

        // 3 lines at a line height of 20 give a height of 60.
        return SizeF(realWidth, currentLines * lineHeight)
    }

    /**
     * Only the box width is used; its height is ignored.
     */
    fun measureSize(fontProperties: FontProperties, text: String, size: Size): SizeF {
        val paint = fontProperties.createPaint(
            ContextUtils.scaledPixels(context, fontProperties.size.toFloat())
        )

        return measureLines(text, paint, size.width.toFloat())
    }

    /**
     * Scales text size by screen width via scaleToScreen and returns computeBreakIndex's character
     * index, not a line count.
     */
    fun countLines(fontProperties: FontProperties, text: String, size: Size): Int {
        val paint = fontProperties.createPaint(
            scaleToScreen(fontProperties.size.toFloat(), context)
        )

        return computeBreakIndex(
            text,
            paint,
            size.width,
            size.height
        )
    }

}
