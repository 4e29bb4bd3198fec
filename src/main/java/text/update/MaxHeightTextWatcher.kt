/*
 * Keeps the host's text within its maximum height while typing. beforeTextChanged and
 * onTextChanged record the edit position, the inserted text and the widths of the edited line and
 * of the insertion, and afterTextChanged then trims. For a multi-character insert, everything past
 * the last visible line is cut two posts later. A single character is removed at once when another
 * line would not fit and the character is a newline or would wrap. maxLines is then refreshed with
 * the free height.
 */
package text.update

import android.text.Editable
import android.text.Layout
import android.text.TextPaint
import android.text.TextWatcher

class MaxHeightTextWatcher(private val host: TextLayoutHost) : TextWatcher {

    private var suppressed: Boolean = false
    private var measuredPrefixWidth: Float = 0f
    private var cursorStart: Int = 0
    private var changedCount: Int = 0
    private var measuredInsertWidth: Float = 0f
    private var insertedText: CharSequence? = null

    /** Vertical space in pixels still free for the widget */
    private var maxLines = Int.MAX_VALUE

    private val visibleLines: Int
        get() {
            val layout = host.textLayout ?: return 0
            var visibleLineIndex = layout.lineCount - 1
            while (visibleLineIndex > -1 &&
                (layout.getLineBottom(visibleLineIndex) >= host.maxHeight || isBlankLine(visibleLineIndex))
            ) {
                visibleLineIndex--
            }
            return maxOf(visibleLineIndex, 0)
        }

    private val currentPaint: TextPaint?
        get() = host.textLayout?.paint

    override fun afterTextChanged(editable: Editable?) {
        if (changedCount > 1) {
            trimOverflowAsync(editable)
        } else {
            trimOverflow(editable)
        }
        host.post2 { maxLines = host.maxHeight - host.widgetHeight }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        changedCount = after
        cursorStart = start
        // A pure deletion (after == 0) turns off measuring and trimming for this edit.
        suppressed = after == 0
        host.textLayout?.let { layout ->
            if (!suppressed && s != null) {
                val lineIndex = lineForOffset(start)
                val lineStart = layout.getLineStart(lineIndex)
                val lineEnd = layout.getLineEnd(lineIndex)
                measuredPrefixWidth = layout.paint.measureText(s, lineStart, lineEnd)
            }
        }
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        insertedText = charSequence?.subSequence(start, start + count)
        if (!suppressed) {
            measuredInsertWidth = currentPaint?.measureText(charSequence, start, start + count) ?: 0f
        }
    }

    private fun lineForOffset(offset: Int): Int =
        host.textLayout?.let { layout ->
            for (i in 0 until layout.lineCount) {
                val first = layout.getLineStart(i)
                val last = layout.getLineEnd(i)

                // An offset on a shared boundary matches the earlier line first.
                if (offset in first..last) return@let i
            }

            return@let 0
        } ?: 0

    private fun isBlankLine(line: Int): Boolean =
        host.textLayout?.let { layout ->
            val lineStart = layout.getLineStart(line)
            val lineEnd = layout.getLineEnd(line)
            layout.text.subSequence(lineStart, lineEnd).isBlank()
        } ?: true

    private fun trimOverflowAsync(editable: Editable?) {
        host.post2 {
            host.textLayout?.let { layout ->
                if (layout.getLineBottom(layout.lineCount - 1) > host.maxHeight) {
                    var limit = layout.getLineEnd(visibleLines)
                    // Keeps the line break that ends the kept text out of the result, so no empty
                    // trailing line remains.
                    if (layout.text[limit - 1] == '\n') {
                        limit -= 1
                    }
                    editable?.replace(limit, editable.length, "")
                }
            }
        }
    }

    private fun trimOverflow(editable: Editable?) {
        // Another line needs lineHeight pixels but only maxLines remain free; for example, 40
        // against 30 free blocks the insert.
        if (!suppressed && host.lineHeight > maxLines) {
            if (measuredPrefixWidth + measuredInsertWidth > host.maxWidth ||
                insertedText.toString() == "\n"
            ) {
                editable?.let {
                    val start = cursorStart
                    // Removes one character at the edit start, which is the single character just
                    // inserted.
                    editable.replace(start, start + 1, "")
                }
            }
        }
    }

    interface TextLayoutHost {

        val lineHeight: Int

        val maxWidth: Int

        val maxHeight: Int

        val textLayout: Layout?

        val widgetHeight: Int

        /** Runs the action after two rounds of posting to the UI thread. */
        fun post2(action: () -> Unit)
    }
}
