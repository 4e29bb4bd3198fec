package com.meltadex.app.screen_doc_info.ui

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A container that shows or hides its content, either at once or by animating its height.
 */
open class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var expandedState = true
    private var animator: ValueAnimator? = null

    fun isExpanded(): Boolean = expandedState

    /**
     * Expands or collapses the content; a repeated call with the same state does nothing.
     */
    fun setExpanded(expand: Boolean, animate: Boolean = true) {
        if (expand == expandedState && animator == null) return
        expandedState = expand
        animator?.cancel()
        animator = null

        if (!animate || !isLaidOut) {
            applyFinalState()
            return
        }

        val startHeight = if (visibility == View.VISIBLE) height else 0
        measure(
            MeasureSpec.makeMeasureSpec((parent as? View)?.width ?: width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
        )
        val endHeight = if (expand) measuredHeight else 0
        visibility = View.VISIBLE
        animator = ValueAnimator.ofInt(startHeight, endHeight).apply {
            duration = ANIMATION_DURATION
            addUpdateListener {
                layoutParams = layoutParams.apply { height = it.animatedValue as Int }
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    if (animator === animation) {
                        animator = null
                        applyFinalState()
                    }
                }
            })
            start()
        }
    }

    private fun applyFinalState() {
        layoutParams?.let { layoutParams = it.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT } }
        visibility = if (expandedState) View.VISIBLE else View.GONE
    }

    private companion object {
        const val ANIMATION_DURATION = 300L
    }
}
