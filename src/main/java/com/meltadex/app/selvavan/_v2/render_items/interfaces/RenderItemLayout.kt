package com.meltadex.app.selvavan._v2.render_items.interfaces

import android.content.Context
import android.widget.FrameLayout
import app.editor.geometry.ScaleFactor

/**
 * The view of an item drawn over a document page, laid out with the page's scale factor.
 */
abstract class RenderItemLayout(
    context: Context,
    val scaleFactor: ScaleFactor,
    val layoutMode: LayoutMode
) : FrameLayout(context) {

    enum class LayoutMode {
        Default
    }
}
