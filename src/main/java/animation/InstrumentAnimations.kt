package animation

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * Colour animations of an instrument bar item: the item background and its icon tint move from
 * one colour to another.
 */
object InstrumentAnimations {

    private const val DURATION = 150L

    fun createSelectAnimator(
        itemView: View,
        iconView: ImageView?,
        @ColorInt backgroundFrom: Int,
        @ColorInt backgroundTo: Int,
        @ColorInt iconFrom: Int,
        @ColorInt iconTo: Int,
        @DrawableRes background: Int,
    ): Animator {
        // The selected look is drawn on the given background shape, tinted while the animation
        // runs.
        itemView.setBackgroundResource(background)
        return createAnimator(itemView, iconView, backgroundFrom, backgroundTo, iconFrom, iconTo)
    }

    fun createDeselectAnimator(
        itemView: View,
        iconView: ImageView?,
        @ColorInt backgroundFrom: Int,
        @ColorInt backgroundTo: Int,
        @ColorInt iconFrom: Int,
        @ColorInt iconTo: Int,
    ): Animator = createAnimator(itemView, iconView, backgroundFrom, backgroundTo, iconFrom, iconTo)

    private fun createAnimator(
        itemView: View,
        iconView: ImageView?,
        backgroundFrom: Int,
        backgroundTo: Int,
        iconFrom: Int,
        iconTo: Int,
    ): Animator {
        val evaluator = ArgbEvaluator()
        return ValueAnimator.ofFloat(0f, 1f).apply {
            duration = DURATION
            addUpdateListener { animator ->
                val fraction = animator.animatedFraction
                val backgroundColor = evaluator.evaluate(fraction, backgroundFrom, backgroundTo) as Int
                val iconColor = evaluator.evaluate(fraction, iconFrom, iconTo) as Int
                itemView.backgroundTintList = ColorStateList.valueOf(backgroundColor)
                iconView?.imageTintList = ColorStateList.valueOf(iconColor)
            }
        }
    }
}
