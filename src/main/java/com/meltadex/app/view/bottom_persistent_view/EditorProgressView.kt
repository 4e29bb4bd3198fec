package com.meltadex.app.view.bottom_persistent_view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * Horizontal bar of the signing navigation: how many of the required fields are filled.
 */
class EditorProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal
) : ProgressBar(context, attrs, defStyleAttr)
