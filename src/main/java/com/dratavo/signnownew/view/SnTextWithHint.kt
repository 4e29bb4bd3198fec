/*
 * A text view that shows a hint string in secondary style whenever its text is null or blank, and
 * shows real text in primary style otherwise. getText keeps the hint away from callers by
 * returning an empty string when the stored text equals the hint.
 */
package com.dratavo.signnownew.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.meltadex.android.R
import dg.StyleableAttrs
import g1.TextAppearances

class SnTextWithHint : AppCompatTextView {

    private var hint: String = ""

    constructor(context: Context) : super(context) {
        applyAttributes(context, null)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttrs: Int) : super(context, attrs, defStyleAttrs) {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, set: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(set, StyleableAttrs.textWithHint)
        setHint(typedArray.getString(0) ?: "")
        typedArray.recycle()
    }

    fun getHintText(): String {
        return hint
    }

    override fun getText(): CharSequence {
        val text = super.getText()
        if (text == hint) {
            return ""
        }
        return text
    }

    /**
     * Clears the text so the new hint appears at once.
     */
    fun setHint(value: String) {
        hint = value
        setText("")

    }

    override fun setText(sequence: CharSequence?, type: TextView.BufferType?) {
        // Whitespace-only input counts as blank: setting "  " shows the hint, and getText then
        // returns an empty string.
        if (sequence == null || sequence.isBlank()) {
            TextAppearances.setTextAppearance(this, R.style.TextSecondary)
            super.setText(hint, type)
        } else {
            TextAppearances.setTextAppearance(this, R.style.TextPrimary)
            super.setText(sequence, type)
        }
    }
}
