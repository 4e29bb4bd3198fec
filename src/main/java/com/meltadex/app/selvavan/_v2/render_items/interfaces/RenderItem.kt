package com.meltadex.app.selvavan._v2.render_items.interfaces

import android.view.View

/**
 * An item drawn over a document page; view is null until the item has been rendered.
 */
interface RenderItem {
    val view: View?

    /**
     * Redraws the item's view, if it has one.
     */
    fun invalidate() {
        view?.invalidate()
    }
}
