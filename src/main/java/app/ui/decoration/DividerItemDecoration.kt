/*
 * Draws the theme's list divider between RecyclerView items and reserves room for it. The drawable
 * is read from android.R.attr.listDivider at construction; when the theme has none, no space is
 * reserved and nothing is drawn. A vertical list gets horizontal lines along each child's bottom
 * edge, and a horizontal list gets vertical lines along each child's right edge.
 */
package app.ui.decoration

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class DividerItemDecoration(context: Context, orientation: Int, private val excludeLast: Boolean = false) :
    RecyclerView.ItemDecoration() {
    private var divider: Drawable?
    private val bounds = Rect()
    private var orientation = 0

    init {
        val a: TypedArray = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        divider = a.getDrawable(0)
        a.recycle()

        setOrientation(orientation)
    }

    private fun drawVerticalDividers(canvas: Canvas, parent: RecyclerView) {
        canvas.save()

        val paddingTop: Int
        val bottom: Int
        // With clipToPadding the lines stretch only between the top and bottom padding and drawing
        // is clipped to the padded area; otherwise they span the full height.
        if (parent.clipToPadding) {
            paddingTop = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            canvas.clipRect(
                parent.paddingLeft, paddingTop,
                parent.width - parent.paddingRight, bottom
            )
        } else {
            paddingTop = 0
            bottom = parent.height
        }

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.layoutManager!!.getDecoratedBoundsWithMargins(child, bounds)

            // A right bound of 200 and translationX of 3.4 put the line's right edge at 203,
            // starting intrinsicWidth pixels to its left, so the line follows animated children.
            val right: Int = bounds.right + Math.round(child.translationX)
            val left: Int = right - divider!!.intrinsicWidth

            divider!!.setBounds(left, paddingTop, right, bottom)
            divider!!.draw(canvas)
        }

        canvas.restore()
    }

    private fun drawHorizontalDividers(canvas: Canvas, parent: RecyclerView) {
        canvas.save()

        val left: Int
        val right: Int
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop,
                right, parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }

        // With excludeLast the last attached child is skipped.
        for (i in 0 until (if (excludeLast) parent.childCount - 1 else parent.childCount)) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)

            // Bounds bottom 300 and translationY 4.6 give bot 305; with intrinsicHeight 2 the line
            // covers 303 to 305.
            val bot: Int = bounds.bottom + child.translationY.roundToInt()
            val top: Int = bot - divider!!.intrinsicHeight

            divider!!.setBounds(left, top, right, bot)
            divider!!.draw(canvas)
        }

        canvas.restore()
    }

    /**
     * The indexed set is Rect.set(left, top, right, bottom): a vertical list reserves the divider
     * height below each item, and a horizontal list reserves the divider width to its right.
     */
    override fun getItemOffsets(outRect: Rect, v: View, parent: RecyclerView, state: RecyclerView.State) {
        if (divider == null) {
            outRect[0, 0, 0] = 0
            return
        }

        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect[0, 0, 0] = divider!!.intrinsicHeight
        } else {
            outRect[0, 0, divider!!.intrinsicWidth] = 0
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null || divider == null) return
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontalDividers(c, parent)
        } else {
            drawVerticalDividers(c, parent)
        }
    }

    fun setOrientation(orientation: Int) {
        // Any value but HORIZONTAL or VERTICAL throws IllegalArgumentException.
        require(!(orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL)) { "Invalid orientation. It should be either HORIZONTAL or VERTICAL" }
        this.orientation = orientation
    }

    companion object
}
