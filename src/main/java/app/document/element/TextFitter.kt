/*
 * Wraps a string into a pixel box, measuring with the paint and paddings from TextViewData. fit
 * walks space-separated words, honours embedded newlines and breaks words too wide for a line
 * letter by letter. It counts finished lines against a limit derived from the inner height, and
 * once that limit is reached it ellipsizes the last allowed line and stops.
 */
package app.document.element

import android.graphics.Rect
import app.textlayout.TextViewData

class TextFitter(private val textStyle: TextViewData, private val maxWidth: Int, private val maxHeight: Int) {

    /**
     * Divisor for the line limit; it is 1 when lineHeight is null.
     */
    private val maxLineCount
        get() = textStyle.lineHeight ?: 1
    private val availableSize
        get() = with(textStyle.paddings) {
            val newWidth = maxWidth - paddingStart - paddingEnd
            val newHeight = maxHeight - paddingTop - paddingBottom
            newWidth to newHeight
        }

    fun fit(raw: String): String {
        val (width, height) = availableSize
        // Paddings that consume the whole box leave no room, so the text is returned untouched.
        if (width <= 0 || height <= 0) {
            return raw
        }
        // Number of lines that fit into the available height, at least one
        val letterHeight = height / maxLineCount
        // For example, an inner height of 100 with lineHeight 30 gives 3 lines, while lineHeight
        // 120 gives 0, which is raised to 1.
        val maxLines = if (letterHeight > 0) letterHeight else 1
        val rawWords = raw.split(" ")

        val result = StringBuilder()
        var currentString = ""

        // Counts finished lines; when it equals maxLines, currentString holds the last line
        // allowed.
        var lineCount = 0

        fun isComplete() = lineCount == maxLines

        // At the limit the pending line is ellipsized and appended, and the true result tells
        // callers to stop adding text.
        fun finishIfComplete() = isComplete().apply {
            if (this) {
                currentString = fitLine(this@TextFitter, width, currentString)
                result.append(currentString)
            }
        }

        // An explicit newline ends the line even when it is short, and the newline is already part
        // of the line if fitLine runs.
        fun flushLine() {
            currentString += "\n"
            lineCount++
            if (finishIfComplete()) return
            result.append(currentString)
            currentString = ""
        }

        fun appendLongWord(wordWidth: Int, word: String) {
            // Keeps a margin the width of "w" at the line end, the same threshold appendWord uses.
            val availableWidth by lazy { width - measureWidth("w") }
            if (wordWidth > availableWidth) {
                // The word does not fit on a line of its own, so break it letter by letter
                word.forEachIndexed { index, letter ->
                    if (measureWidth(currentString + letter) > width) {
                        lineCount++
                        if (finishIfComplete()) return
                        currentString += "\n"
                        result.append(currentString)
                        currentString = ""
                    }
                    currentString += letter
                    if (index == word.lastIndex) {
                        currentString += " "
                    }
                }
            } else {
                // A word that fits on a line by itself moves whole to the next line instead of
                // being split.
                lineCount++
                if (finishIfComplete()) return
                if (currentString.isNotEmpty()) {
                    currentString += "\n"
                }
                result.append(currentString)
                currentString = "$word "
            }
        }

        fun appendWord(word: String) {
            val wWidth by lazy { measureWidth("w") }
            val wordWidth by lazy { measureWidth(word) }
            val currentWidth by lazy { measureWidth(currentString + word) }
            val availableWidth by lazy { width - wWidth }
            if (currentWidth > availableWidth) {
                appendLongWord(wordWidth, word)
            } else {
                currentString += "$word "
            }
        }

        for (i in rawWords.indices) {
            val rawWord = rawWords[i]
            // Each part after the first follows a newline, so a line is flushed before it; empty
            // parts from consecutive newlines still flush a line but add no word.
            if (rawWord.contains("\n")) {
                val parts = rawWord.split("\n")
                for (j in parts.indices) {
                    val word = parts[j]
                    if (j != 0) {
                        flushLine()
                    }
                    if (isComplete()) break
                    if (word.isEmpty()) continue
                    appendWord(word)
                    if (isComplete()) break
                }
            } else {
                appendWord(rawWord)
            }
            if (isComplete()) {
                break
            }
            // Otherwise text is appended only when a line finishes, so the last partial line is
            // added here; after an early break, finishIfComplete has already appended it.
            if (i == rawWords.lastIndex) {
                result.append(currentString)
            }
        }
        return result.toString().trim()
    }

    private fun measureWidth(string: String): Int {
        val rect: Rect = Rect()
        // With no textPaint the rect stays empty, so every width is 0 and only explicit newlines
        // split lines.
        textStyle.textPaint?.getTextBounds(string, 0, string.length, rect)
        return rect.width()
    }

    // Drops trailing characters until there is room for the ellipsis
    private fun ellipsize(string: String): String {
        var newString = string
        val requiredWidth = measureWidth("...")
        var measuredSize = 0
        // For example, if "..." measures 12 and the last two characters measure 7 and 6, both are
        // dropped, since 7 is below 12 but 13 is not; an empty input yields just "...".
        while (measuredSize < requiredWidth && newString.isNotEmpty()) {
            val symbol = newString.last().toString()
            measuredSize += measureWidth(symbol)
            newString = newString.dropLast(1)
        }
        return newString + "..."
    }

    private fun fitLine(fitter: TextFitter, width: Int, currentString: String): String {
        // If the line plus "..." overflows, trailing characters are dropped to make room; otherwise
        // a leading newline is stripped.
        return if (fitter.measureWidth("$currentString...") > width) {
            fitter.ellipsize(currentString)
        } else {
            (if (currentString.first() == '\n') {
                currentString.drop(1)
            } else {
                currentString
            }) + "..."
        }
    }
}
