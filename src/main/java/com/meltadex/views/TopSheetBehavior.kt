package com.meltadex.views

import android.animation.ValueAnimator
import android.view.View

/**
 * Slides a view down from the top edge (expanded) and back up (collapsed), reporting the slide
 * offset and the state changes. States follow the bottom-sheet numbers: 2 settling, 3 expanded,
 * 4 collapsed.
 */
class TopSheetBehavior private constructor(private val view: View) {

    interface StateCallback {
        /** [offset] goes from 0 (collapsed) to 1 (expanded); [expanded] is the target, if known. */
        fun onSlide(view: View, offset: Float, expanded: Boolean?)

        fun onStateChanged(view: View, newState: Int, oldState: Int)
    }

    var state: Int = STATE_COLLAPSED
        private set

    private var callback: StateCallback? = null
    private var animator: ValueAnimator? = null

    init {
        view.post { if (state == STATE_COLLAPSED) view.translationY = -view.height.toFloat() }
    }

    fun setStateCallback(callback: StateCallback?) {
        this.callback = callback
    }

    fun expand() = settleTo(STATE_EXPANDED)

    fun collapse() = settleTo(STATE_COLLAPSED)

    private fun settleTo(target: Int) {
        if (state == target) return
        animator?.cancel()
        val height = view.height.toFloat()
        val from = if (height > 0f) 1f + view.translationY / height else 0f
        val to = if (target == STATE_EXPANDED) 1f else 0f
        setState(STATE_SETTLING)
        animator = ValueAnimator.ofFloat(from, to).apply {
            duration = 250L
            addUpdateListener {
                val offset = it.animatedValue as Float
                view.translationY = -(1f - offset) * view.height
                callback?.onSlide(view, offset, target == STATE_EXPANDED)
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    setState(target)
                }
            })
            start()
        }
    }

    private fun setState(newState: Int) {
        val oldState = state
        state = newState
        callback?.onStateChanged(view, newState, oldState)
    }

    companion object {
        const val STATE_SETTLING = 2
        const val STATE_EXPANDED = 3
        const val STATE_COLLAPSED = 4

        /** One behaviour per view, kept in the view's tag. */
        fun from(view: View): TopSheetBehavior {
            val existing = view.getTag(R_TAG) as? TopSheetBehavior
            return existing ?: TopSheetBehavior(view).also { view.setTag(R_TAG, it) }
        }

        private val R_TAG = "TopSheetBehavior".hashCode() or 0x7f000000
    }
}
