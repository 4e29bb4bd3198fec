/*
 * Spaces grid cells apart by giving each cell a top gap unless it is in the first row, and a right
 * gap unless it ends its row, so the outer edges stay flush. Left and bottom insets are always
 * zero.
 */
package ui.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util2.ContextUtils

/**
 * Добавляет отспупы между ячейками в случае, когда их колличество в ряду > 1.
 */
class GridSpacingDecoration(
    private val spaceHorizontal: Int,
    private val spaceVertical: Int
) : RecyclerView.ItemDecoration() {


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 0
        // Both spacing values go through ContextUtils.returnFrom with the view's context before
        // use.
        val spacingTop = ContextUtils.returnFrom(view.context, spaceVertical)
        val spacingRight = ContextUtils.returnFrom(view.context, spaceHorizontal)

        // Falls back to the layout position while the adapter position is unknown
        val adapterPosition = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
        val position =
            if (adapterPosition == RecyclerView.NO_POSITION) (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition else adapterPosition
        // childIndex is one-based so the last column divides evenly: with 3 spans, position 2
        // gives 3 % 3 == 0 and no right gap, while position 4 gives 5 % 3 == 2 and a right gap,
        // plus a top gap since 4 >= 3.
        val childIndex = position + 1

        // Left and bottom are cleared every time, so gaps come only from top and right.
        outRect.left = 0
        outRect.bottom = 0

        if (position < spanCount) {
            outRect.top = 0
        } else {
            outRect.top = spacingTop
        }
        if (childIndex % spanCount == 0) {
            outRect.right = 0
        } else {
            outRect.right = spacingRight
        }
    }
}
