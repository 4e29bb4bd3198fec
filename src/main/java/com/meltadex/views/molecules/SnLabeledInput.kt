package com.meltadex.views.molecules

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Single-line text input of the field settings screens (label, prefill value); its hint tells
 * what the value is for and its error tells what is wrong with it.
 */
class SnLabeledInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr)
