package com.meltadex.app.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.ui.binding.SnPlainTextButtonBinding
import com.meltadex.android.R

/**
 * Text row with a trailing arrow. Disabling it through [enabledButton] also stops its clicks and
 * greys out the text and the arrow.
 */
class SnPlainTextButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: SnPlainTextButtonBinding

    var enabledButton: Boolean = true
        set(value) {
            field = value
            isEnabled = value
            val color = ContextCompat.getColor(context, if (value) R.color.text_primary else R.color.text_secondary)
            binding.text.setTextColor(color)
            binding.arrow.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.sn_plain_text_button, this)
        binding = SnPlainTextButtonBinding.bind(this)
        val attributes = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        binding.text.text = attributes.getText(0)
        attributes.recycle()
        enabledButton = true
    }
}
