package com.meltadex.app.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text view that shows its hint whenever the text is blank: blank text, whitespace included, is
 * set as empty, so the hint takes its place.
 */
class SnTextWithHint @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(if (text.isNullOrBlank()) "" else text, type)
    }
}
