/*
 * Lets a LinearLayoutManager scroll only when its own orientation allows it and a flag is on. The
 * flag starts off and can be toggled at any time.
 */
package com.meltadex.app.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * LinearLayoutManager whose scrolling stays off until [setScrollingEnabled] turns it on.
 */
class SnLinearLayoutManager : LinearLayoutManager {

    constructor(context: Context) : super(context)

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(
        context,
        orientation,
        reverseLayout
    )

    private var scrollingEnabled = false

    fun setScrollingEnabled(enabled: Boolean) {
        this.scrollingEnabled = enabled
    }

    /**
     * Both conditions must hold, so enabling the flag never adds scrolling on the axis the base
     * orientation does not allow.
     */
    override fun canScrollHorizontally(): Boolean = super.canScrollHorizontally() && scrollingEnabled

    override fun canScrollVertically(): Boolean = super.canScrollVertically() && scrollingEnabled
}
