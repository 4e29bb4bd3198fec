// Stand-in for the Sliding Tutorial library (com.cleveroad:slidingtutorial, not served): a view of a page and how far it shifts while the pages are swiped.
package com.cleveroad.slidingtutorial

import androidx.annotation.IdRes

class TransformItem private constructor(
    @IdRes val viewResId: Int,
    val direction: Direction,
    val shiftCoefficient: Float
) {
    companion object {
        @JvmStatic
        fun create(@IdRes viewResId: Int, direction: Direction, shiftCoefficient: Float): TransformItem =
            TransformItem(viewResId, direction, shiftCoefficient)
    }
}
