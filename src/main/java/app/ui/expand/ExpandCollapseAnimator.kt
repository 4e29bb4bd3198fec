/*
 * Animates a toolbar view's height between a collapsed resource height and a taller height that
 * leaves room for a stroke seek bar. At the same time it rotates the undo button and detaches or
 * restores that button's top constraint. expand and collapse each build a ValueAnimator and store
 * it in a field. A call is ignored while either stored animator has started, so two height
 * animations never fight over layoutParams.height. The caller's onEnd runs only from the height
 * animator's end callback.
 */
package app.ui.expand

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import app.util2.ViewUtils
import app.util2.runDelayed
import com.daimajia.androidanimations.library.Techniques
import com.meltadex.android.R
import view.binding.EraserToolbarBinding

class ExpandCollapseAnimator {

    /**
     * Kept only for the isStarted guards and for cancelAnimations. Each accepted expand or
     * collapse call replaces the stored instance.
     */
    private var expandAnimator: ValueAnimator? = null
    private var collapseAnimator: ValueAnimator? = null

    fun expand(view: View, binding: EraserToolbarBinding, onEnd: () -> Unit) {
        // isStarted is true from start() until the end, including any start delay. After an
        // animation finishes, the next call proceeds.
        if (collapseAnimator?.isStarted == true || expandAnimator?.isStarted == true) {
            return
        }

        val res = view.context.resources
        val animationDuration = res.getInteger(R.integer.toolbar_item_animation_duration).toLong()

        val collapsedHeight = res.getDimensionPixelOffset(R.dimen.draw_single_toolbar_height)
        val seekbarHeight = res.getDimensionPixelSize(R.dimen.draw_seekbar_height)
        val commonPadding = res.getDimensionPixelSize(R.dimen.view_indent_16dp)
        val smallPadding = res.getDimensionPixelSize(R.dimen.view_indent_12dp)
        // The expanded height is the sum of four pixel sizes. For example, collapsed 150, seek bar
        // 60 and paddings 48 and 36 give 294 px.
        val expandedHeight = seekbarHeight + collapsedHeight + commonPadding + smallPadding

        // The expand always starts from the collapsed resource height, not from the view's
        // measured height as collapse does.
        expandAnimator = ValueAnimator.ofInt(collapsedHeight, expandedHeight).apply {
            addUpdateListener { applyExpandHeight(view, it) }
            addListener(object : Animator.AnimatorListener {

                override fun onAnimationStart(animation: Animator) {
                    // Clears the undo button's top constraint as the expand begins. collapse
                    // reconnects it to toolbarContainer's bottom only after its own height
                    // animation ends.
                    ConstraintSet().apply {
                        clone(binding.contentLayout)
                        clear(R.id.undoButton, ConstraintSet.TOP)
                        applyTo(binding.contentLayout)
                    }

                    // The rotation runs in parallel with the height change for the same duration.
                    // collapse plays it back from 180 to 0.
                    ObjectAnimator.ofFloat(binding.undoButton, "rotation", 0f, 180f).apply {
                        duration = animationDuration
                        start()
                    }
                }

                override fun onAnimationRepeat(animation: Animator) {
                    /* no op */
                }

                override fun onAnimationCancel(animation: Animator) {
                    /* no op */
                }

                override fun onAnimationEnd(animation: Animator) {
                    onEnd.invoke()
                }
            })
            duration = animationDuration
            start()
            // The seek bar zoom-in is scheduled half-way through. With a 300 ms duration, it
            // begins at 150 ms while the height is still growing.
            runDelayed(animationDuration / 2) {
                ViewUtils.animateIn(binding.strokeSeekBar, Techniques.ZoomIn, animationDuration)
            }
        }
    }

    /**
     * animatedValue is an Int because the animator was built with ofInt. requestLayout is needed
     * for the new height to take effect.
     */
    private fun applyExpandHeight(view: View, it: ValueAnimator) {
        view.layoutParams.height = it.animatedValue as Int
        view.requestLayout()
    }

    fun collapse(view: View, binding: EraserToolbarBinding, onEnd: () -> Unit) {
        if (collapseAnimator?.isStarted == true || expandAnimator?.isStarted == true) {
            return
        }

        val res = view.context.resources
        val animationDuration = res.getInteger(R.integer.toolbar_item_animation_duration).toLong()

        val defaultHeight =
            res.getDimensionPixelOffset(R.dimen.draw_single_toolbar_height)

        val commonPadding = res.getDimensionPixelSize(R.dimen.view_indent_16dp)

        // Shrinks from whatever height the view currently measures, so the collapse also works
        // when the view is not exactly at the expanded size.
        collapseAnimator = ValueAnimator.ofInt(view.measuredHeight, defaultHeight).apply {
            addUpdateListener { applyCollapseHeight(view, it) }
            addListener(object : Animator.AnimatorListener {

                override fun onAnimationStart(animation: Animator) {
                    ObjectAnimator.ofFloat(binding.undoButton, "rotation", 180f, 0f).apply {
                        duration = animationDuration
                        start()
                    }
                }

                override fun onAnimationRepeat(animation: Animator) {
                    /* no op */
                }

                override fun onAnimationCancel(animation: Animator) {
                    /* no op */
                }

                // Restores the top link with a 16dp margin once the height has reached its
                // default, undoing the clear made in expand.
                override fun onAnimationEnd(animation: Animator) {
                    ConstraintSet().apply {
                        clone(binding.contentLayout)
                        connect(
                            R.id.undoButton,
                            ConstraintSet.TOP,
                            R.id.toolbarContainer,
                            ConstraintSet.BOTTOM,
                            commonPadding
                        )
                        applyTo(binding.contentLayout)
                    }
                    onEnd.invoke()
                }
            })

            duration = animationDuration
            // The half-duration delay lets the seek bar zoom-out, started immediately below, play
            // before the height shrinks. This mirrors the order used in expand.
            startDelay = animationDuration / 2
            start()

            ViewUtils.animateOut(binding.strokeSeekBar, Techniques.ZoomOut, animationDuration)
        }
    }

    private fun applyCollapseHeight(view: View, animator: ValueAnimator) {
        view.layoutParams.height = animator.animatedValue as Int
        view.requestLayout()
    }

    /**
     * Only strips listeners from both animators. A later end then runs no onEnd and no constraint
     * change, and the animators themselves are not stopped here.
     */
    fun cancelAnimations() {
        expandAnimator?.removeAllListeners()
        collapseAnimator?.removeAllListeners()
    }
}
