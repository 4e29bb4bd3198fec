/*
 * Moves a view inside a CoordinatorLayout as the AppBarLayout it depends on collapses. On the
 * first dependency change it records the view's size, its position and the app bar height. Each
 * change then turns the app bar's offset into a collapse percentage. The view's position is
 * interpolated from its recorded spot toward getFinalX/getFinalY, which subclasses override.
 */
package com.dratavo.signnownew.screen_doc_info

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.meltadex.android.R

open class DocumentNameBehavior(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>() {

    private val collapsedHeight = context.resources.getDimension(R.dimen.sn_toolbar_collapsed_height)
    private val finalX = context.resources.getDimension(R.dimen.final_x_pos)
    private val finalY = context.resources.getDimension(R.dimen.final_y_pos)

    private var initialized = false

    private var initialHeight = 0
    private var initialWidth = 0
    private var initialX = 0
    private var initialY = 0
    private var dependentHeight = 0

    private var scrollRange = 0f
    private var heightDelta = 0f
    private var startHeight = 0f
    private var widthDelta = 0f
    private var startWidth = 0f
    private var xDelta = 0f
    private var yDelta = 0f

    /**
     * Runs only once, so later size or layout changes of the child or the app bar are not picked
     * up.
     */
    private fun captureInitialState(child: View, dependency: View) {
        if (!initialized) {
            initialHeight = child.height
            startHeight = initialHeight.toFloat()

            initialWidth = child.width
            startWidth = initialWidth.toFloat()

            initialX = child.x.toInt()
            initialY = child.y.toInt()

            dependentHeight = dependency.height

            // This is the distance the app bar travels from full height to collapsed height, and
            // it is the divisor for the percentage.
            scrollRange = dependentHeight - collapsedHeight
            heightDelta = initialHeight - startHeight
            widthDelta = initialWidth - startWidth
            xDelta = initialX - getFinalX()
            yDelta = initialY - getFinalY()
            initialized = true
        }
    }

    protected open fun getFinalX(): Float = finalX

    protected open fun getFinalY(): Float = finalY

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        captureInitialState(child, dependency)
        val yOffset = dependency.y + dependentHeight
        // The clamp keeps the percentage at 100 or below once the app bar has scrolled past its
        // collapsed height.
        val childPositionY = if (yOffset < collapsedHeight) collapsedHeight else yOffset

        // Collapse progress in percent: 0 when expanded, 100 when fully collapsed
        val percentage = (dependentHeight - childPositionY) * 100 / scrollRange

        val layoutParams = child.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.width = (initialWidth - (widthDelta * percentage / 100)).toInt()
        layoutParams.height = (initialHeight - (heightDelta * percentage / 100)).toInt()
        child.layoutParams = layoutParams
        // Example: with dependentHeight 300, collapsedHeight 100 and app bar y -100, yOffset is
        // 200, scrollRange is 200 and percentage is 50. The child then sits halfway between its
        // initial and final positions.
        child.x = initialX - (xDelta * percentage / 100)
        child.y = initialY - (yDelta * percentage / 100)
        return true
    }
}
