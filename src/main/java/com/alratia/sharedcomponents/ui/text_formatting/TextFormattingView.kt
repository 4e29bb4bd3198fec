package com.alratia.sharedcomponents.ui.text_formatting

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The editor's text formatting panel. The editor hands it the colour of the text being formatted
 * as a colour string ("#RRGGBB").
 */
class TextFormattingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The colour string last given, or null before any. */
    var textColor: String? = null
        private set

    /** Keeps the colour of the formatted text and redraws the panel. */
    fun setTextColor(color: String) {
        textColor = color
        invalidate()
    }
}
