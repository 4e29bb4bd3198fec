/*
 * Places an item inside its parent overlay. applyItemLayout sets x, y and size from a position's
 * device metrics, and drag moves through moveBy are clamped to the overlay's measured bounds.
 * Focus listeners are collected in one FocusListenerList installed at construction, so subclasses
 * add listeners instead of replacing them. The first listener mirrors focus into isActivated.
 */
package com.meltadex.app.editor.rendering.item_views.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import kotlin.math.max
import kotlin.math.min
import app.editor.field.Position
import app.editor.touch.DraggableView

abstract class PositionedItemView(context: Context) : RelativeLayout(context), DraggableView {

    /**
     * The clamps use this cast of the parent, so moveBy needs the view to be attached to a
     * ViewGroup.
     */
    protected val overlayView: ViewGroup
        get() = parent as ViewGroup

    private val focusListeners = FocusListenerList()

    override fun setOnFocusChangeListener(listener: View.OnFocusChangeListener) {
        focusListeners.addListener(listener)
    }

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        super.setOnFocusChangeListener(focusListeners)
        focusListeners.addListener(View.OnFocusChangeListener { _, hasFocus -> isActivated = hasFocus })
    }

    override fun getPositionX(): Float {
        return x
    }

    override fun getPositionY(): Float {
        return y
    }

    override fun moveBy(dx: Int, dy: Int) {
        x = clampX(dx)
        y = clampY(dy)
    }

    /**
     * dx is relative to the current x. For example, with x=90, width 20 and an overlay 100 wide,
     * dx=+30 gives min(80, 120) = 80; the result is never below 0.
     */
    protected fun clampX(dx: Int): Float {
        return max(0.0f, min(
                overlayView.measuredWidth - width.toFloat(), getPositionX() + dx))
    }

    protected fun clampY(dy: Int): Float {
        return max(0.0f, min(
                overlayView.measuredHeight - height.toFloat(), getPositionY() + dy))
    }

    protected open fun applyItemLayout(position: Position) {
        val metrics = position.deviceMetrics
        x = metrics.x
        y = metrics.y

        // Reuses existing layout params and reassigns them so the new size takes effect; a view
        // without params gets new RelativeLayout ones.
        layoutParams?.apply {
            width = metrics.widthValue.toInt()
            height = metrics.heightValue.toInt()
            layoutParams = this
        } ?: run {
            layoutParams = RelativeLayout.LayoutParams(
                    metrics.widthValue.toInt(),
                    metrics.heightValue.toInt())
        }
    }
}
