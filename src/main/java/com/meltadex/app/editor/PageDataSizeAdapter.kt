package com.meltadex.app.editor

import android.util.Size
import app.editor.geometry.ScaleFactor
import app.editor.page.PageData

/**
 * Adapts the two-argument pager-size callback to a PageData consumer.
 */
class PageDataSizeAdapter(
    private val action: (ScaleFactor, Size) -> Unit
) : (PageData) -> Unit {
    override fun invoke(pageData: PageData) {
        // Splits PageData into the scale and view size that the pair callback expects.
        action(pageData.scaleFactor, pageData.pageViewSize)
    }
}
