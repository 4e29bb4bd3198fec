package app.util2

import android.util.TypedValue
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

/**
 * View helpers called as ViewUtils.name(view, ...): visibility, fades, YoYo animations and small
 * state changes.
 */
object ViewUtils {
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }

    fun visible(view: View) {
        view.visibility = View.VISIBLE
    }

    fun gone(view: View) {
        view.visibility = View.GONE
    }

    fun invisible(view: View) {
        view.visibility = View.INVISIBLE
    }

    fun setVisible(view: View) = view.setVisible()

    /** VISIBLE when [visible] is true, GONE otherwise. */
    fun setVisible(view: View, visible: Boolean) = view.setVisibleOrGone(visible)

    fun setInvisible(view: View) = view.setInvisible()

    /** Fades the view in from transparent and shows it; [onEnd] runs when the fade is over. */
    fun fadeIn(view: View, duration: Long = DEFAULT_DURATION, onEnd: (() -> Unit)? = null) {
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(duration).withEndAction { onEnd?.invoke() }
    }

    /** Fades the view out and hides it; [onEnd] runs when the fade is over. */
    fun fadeOut(view: View, duration: Long = DEFAULT_DURATION, onEnd: (() -> Unit)? = null) {
        view.animate().alpha(0f).setDuration(duration).withEndAction {
            view.visibility = View.GONE
            view.alpha = 1f
            onEnd?.invoke()
        }
    }

    fun animate(view: View, technique: Techniques) {
        YoYo.with(technique).duration(DEFAULT_DURATION).playOn(view)
    }

    fun animateIn(view: View, technique: Techniques, duration: Long = DEFAULT_DURATION) =
        view.animateIn(technique, duration)

    fun animateOut(view: View, technique: Techniques, duration: Long = DEFAULT_DURATION) =
        view.animateOut(technique, duration)

    fun fadeInVisible(view: View, technique: Techniques) = view.animateIn(technique)

    fun fadeOutGone(view: View, technique: Techniques, onEnd: (() -> Unit)? = null) =
        view.fadeOutGone(technique, DEFAULT_DURATION, onEnd)

    fun animateRotation(view: View, rotation: Float) = view.animateRotation(rotation)

    /** Gives the view the theme's touch ripple as its foreground. */
    fun enableRipple(view: View) {
        val value = TypedValue()
        view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
        view.foreground = ContextCompat.getDrawable(view.context, value.resourceId)
    }

    fun getString(view: View, @StringRes resId: Int): String = view.getStringRes(resId)

    fun setActiveState(view: View, active: Boolean) {
        view.isActivated = active
    }

    fun setEnabledWithAlpha(view: View, enabled: Boolean, alpha: Float) = view.setEnabledWithAlpha(enabled, alpha)

    private const val DEFAULT_DURATION = 300L
}
