package com.meltadex.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Implementation of SwipeRefreshLayout that correctly handles
 * static view that shown on top of list when it's empty.
 *
 * [canChildScrollUp] should work for this outliner view.
 */
class SwipeRefreshLayoutWithEmpty: SwipeRefreshLayout {

    private var container: ViewGroup? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Lets the refresh gesture start only when the visible list or empty view is already scrolled
     * to the top.
     */
    override fun canChildScrollUp(): Boolean {
        val container = getContainer() ?: return false

        var child = container.getChildAt(0)

        // If the first child is hidden, the second child is checked instead, so the list and the
        // empty view are expected to be the first two children.
        if (child?.visibility != View.VISIBLE) {
            child = container.getChildAt(1)
        }

        return child?.let { ViewCompat.canScrollVertically(it, -1) } ?: false
    }

    /**
     * Caches the first ViewGroup child and throws if there is none, so a container is required
     * before any scroll check.
     */
    private fun getContainer(): ViewGroup {
        container?.let { return it }
        var i = 0
        val count = childCount
        while (i < count) {
            if (getChildAt(i) is ViewGroup) {
                container = getChildAt(i) as ViewGroup
                break
            }
            i++
        }
        container?.let { return it } ?: throw RuntimeException("Container view not found")
    }
}
