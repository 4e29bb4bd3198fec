/*
 * Draws a divider drawable under each RecyclerView item and reserves room for it. getItemOffsets
 * sets aside the space, and onDraw paints the divider into the bottom strip of each item's
 * decorated bounds, inset horizontally by padding. With no context or no drawable, no space is
 * reserved and nothing is drawn.
 */
package com.meltadex.app.screen_doc_info.history_block

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltadex.android.R
import kotlin.math.roundToInt

class DividerItemDecoration(context: Context?, private val padding: Int = 0) : RecyclerView.ItemDecoration() {

    private val divider = context?.let { ContextCompat.getDrawable(it, R.drawable.history_devider) }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0)
            return
        }
        // The bottom offset is the divider height plus the child's top padding, so a 2px divider
        // with 8px of top padding gives 10px.
        outRect.set(view.paddingLeft, view.paddingTop, view.paddingRight, divider.intrinsicHeight + view.paddingTop)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null || divider == null) {
            return
        }
        drawDividers(c, parent)
    }

    private fun drawDividers(canvas: Canvas, parent: RecyclerView) {
        // The clip set below is undone by restore, so it does not affect later drawing on the
        // canvas.
        canvas.save()
        val left: Int
        val right: Int
        if (parent.clipToPadding) {
            left = parent.paddingLeft + padding
            // Right edge is the parent width minus its right padding, inset by padding.
            right = parent.width - parent.paddingRight - padding
            canvas.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
        } else {
            left = 0 + padding
            right = parent.width - padding
        }
        val bounds = Rect()
        val childCount = parent.childCount
        // A layout manager that is not a LinearLayoutManager casts to null and is treated as not
        // reversed. A reversed layout skips index 0 instead of the last index: with 4 children,
        // indices 0 to 2 get dividers normally, and 1 to 3 when reversed.
        val layoutManager = parent.layoutManager as? LinearLayoutManager
        // No divider is drawn below the last item
        for (i in (if (layoutManager?.reverseLayout == true) 1 else 0) until
                (childCount - if (layoutManager?.reverseLayout != true) 1 else 0)) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationY makes the divider follow a child while it is animated.
            val bottom = bounds.bottom + child.translationY.roundToInt()
            val top = bottom - (divider?.intrinsicHeight ?: 0)
            divider?.setBounds(left, top, right, bottom)
            divider?.draw(canvas)
        }
        canvas.restore()
    }
}
