/*
 * A CoordinatorLayout behaviour that moves a child view in step with an AppBarLayout as it
 * scrolls. On the first change it records the child's start position, size and the app bar height.
 * Each change after that turns the app bar's bottom edge into a collapse percentage. It then moves
 * the child's x, y, width and height linearly from start toward the end values. Subclasses change
 * only the end point through getFinalX and getFinalY.
 */
package com.meltadex.app.screen_doc_info

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.meltadex.android.R

open class DocumentNameBehavior(context: Context, attrs: AttributeSet?)
    : CoordinatorLayout.Behavior<View>() {

    private val finalXPos: Float = context.resources.getDimension(R.dimen.final_x_pos)
    private val finalYPos: Float = context.resources.getDimension(R.dimen.final_y_pos)
    private val finalHeightPos: Float =
        context.resources.getDimension(R.dimen.sn_toolbar_collapsed_height)

    private var startX: Int = 0
    private var startY: Int = 0
    private var startWidth: Int = 0
    private var startHeight: Int = 0

    private var finalWidth: Float = 0f
    private var finalHeight: Float = 0f

    private var dependencyHeight: Int = 0
    private var distanceY: Float = 0f

    private var deltaHeight: Float = 0f
    private var deltaWidth: Float = 0f
    private var deltaX: Float = 0f
    private var deltaY: Float = 0f

    private var isInit: Boolean = false


    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        initValues(child, dependency)

        // As the app bar scrolls up its y goes negative, so height plus y is its visible bottom
        // edge.
        val dependencyBottom = dependencyHeight + dependency.y
        val hadEnteredFinalState =
            dependencyBottom < finalHeightPos
        // Clamping at the collapsed toolbar height caps the ratio at 100 once the bar is fully
        // collapsed.
        val dependencyYPos: Float = if (hadEnteredFinalState) {
            finalHeightPos
        } else {
            dependencyBottom
        }

        // Collapse progress in percent: 0 when fully expanded, 100 when fully collapsed
        var ratio =
            (dependencyHeight - dependencyYPos) * 100 / distanceY

        // Example: an app bar height of 600 and a collapsed height of 150 give distanceY 450. A
        // bottom edge of 375 gives a ratio of 50. With startX 100 and final X 40, deltaX is 60 and
        // tempX is 100 - 60*50/100 = 70.
        var tempHeight = startHeight - deltaHeight * ratio / 100
        var tempWidth = startWidth - deltaWidth * ratio / 100
        var tempX = startX - deltaX * ratio / 100
        var tempY = startY - deltaY * ratio / 100

        val layoutParams = child.layoutParams as CoordinatorLayout.LayoutParams
        // The final width and height equal the start values, so the size deltas are zero and the
        // size never changes.
        layoutParams.width = tempWidth.toInt()
        layoutParams.height = tempHeight.toInt()
        child.layoutParams = layoutParams

        child.x = tempX
        child.y = tempY

        // Returning true tells CoordinatorLayout that the child's size or position changed.
        return true
    }

    private fun initValues(child: View, dependency: View) {
        // Runs only once. The start values come from the first callback, so the child must already
        // be laid out, and later changes to the app bar height are ignored.
        if (!isInit) {
            startHeight = child.height
            finalHeight = startHeight.toFloat()
            startWidth = child.width
            finalWidth = startWidth.toFloat()
            startX = child.x.toInt()
            startY = child.y.toInt()
            dependencyHeight = dependency.height
            distanceY = dependencyHeight.toFloat() - finalHeightPos
            deltaHeight = startHeight - finalHeight
            deltaWidth = startWidth - finalWidth
            // The overridable getters are called here, so a subclass's end point is fixed at this
            // first callback.
            deltaX = startX - getFinalX()
            deltaY = startY - getFinalY()
            isInit = true
        }
    }

    protected open fun getFinalX(): Float {
        return finalXPos
    }

    protected open fun getFinalY(): Float {
        return finalYPos
    }
}
