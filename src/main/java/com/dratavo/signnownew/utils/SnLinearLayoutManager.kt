/*
 * LinearLayoutManager whose scrolling stays off until setScrollEnabled(true) is called. Each
 * direction also still needs the orientation check from super to pass.
 */
package com.dratavo.signnownew.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

@Suppress("unused")
class SnLinearLayoutManager : LinearLayoutManager {
    /**
     * Defaults to false, so a new manager blocks scrolling in both directions.
     */
    private var scrollEnabled = false

    constructor(context: Context?) : super(context)
    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }

    override fun canScrollHorizontally(): Boolean {
        return super.canScrollHorizontally() && scrollEnabled
    }

    override fun canScrollVertically(): Boolean {
        return super.canScrollVertically() && scrollEnabled
    }
}
