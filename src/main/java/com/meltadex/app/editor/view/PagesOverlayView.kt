package com.meltadex.app.editor.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A layer over the pages that lets touches through to them; attached (shown) once the document is
 * loaded.
 */
class PagesOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    init {
        visibility = GONE
    }

    fun attach() {
        visibility = VISIBLE
    }
}
