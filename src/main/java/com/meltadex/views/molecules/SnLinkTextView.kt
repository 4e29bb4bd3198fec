/*
 * Underlines the whole text the view holds when it is built, and marks the view clickable.
 */
package com.meltadex.views.molecules

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
TextView shown as a clickable, underlined link.
 */
class SnLinkTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    init {
        isClickable = true
        this.makeLinkClickable()
    }

    private fun makeLinkClickable() {

        // Only the text present at construction, such as XML text, is wrapped; text set later
        // through setText gets no underline.
        val spannableString = SpannableString(this.text)
        spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        this.text = spannableString
    }
}
