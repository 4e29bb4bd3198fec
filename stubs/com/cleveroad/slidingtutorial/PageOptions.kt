// Stand-in for the Sliding Tutorial library (com.cleveroad:slidingtutorial, not served): the layout of a tutorial page and its moving items.
package com.cleveroad.slidingtutorial

import androidx.annotation.LayoutRes

class PageOptions private constructor(
    @LayoutRes val pageLayoutResId: Int,
    val position: Int,
    val transformItems: Array<out TransformItem>
) {
    companion object {
        @JvmStatic
        fun create(@LayoutRes pageLayoutResId: Int, position: Int, vararg transformItems: TransformItem): PageOptions =
            PageOptions(pageLayoutResId, position, transformItems)
    }
}
