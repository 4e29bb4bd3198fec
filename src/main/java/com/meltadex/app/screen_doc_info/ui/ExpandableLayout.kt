package com.meltadex.app.screen_doc_info.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A vertical container whose first child is its header, always shown, and whose other children
 * (its content) show only while it is expanded.
 */
open class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private var expandedState = true

    init {
        orientation = VERTICAL
    }

    fun isExpanded(): Boolean = expandedState

    /**
     * Shows or hides the content below the header; [animate] is accepted for the callers, the
     * change is applied at once.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setExpanded(expand: Boolean, animate: Boolean = true) {
        expandedState = expand
        for (i in 1 until childCount) getChildAt(i).visibility = if (expand) View.VISIBLE else View.GONE
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        if (indexOfChild(child) > 0 && !expandedState) child.visibility = View.GONE
    }
}
