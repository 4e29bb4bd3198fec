package app.util2

import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

/**
 * Animate a View in using YoYo and a chosen Technique.
 * Make sure the View's visibility is set to VISIBLE when the animation begins.
 */
fun View.animateIn(
    technique: Techniques = Techniques.FadeIn,
    duration: Long = 300,
    onEnd: (() -> Unit)? = null
) {
    // The View is made visible in onStart, not before, so it stays hidden until the animation is
    // ready to play.
    YoYo.with(technique)
        .duration(duration)
        .onStart {
            setVisible()
        }
        .onEnd {
            onEnd?.invoke()
        }
        .playOn(this)
}

/**
 * Animate a View out and set it to GONE after the animation ends.
 * Optionally call a callback when the animation ends.
 */
fun View.animateOut(
    technique: Techniques = Techniques.FadeOut,
    duration: Long = 300,
    onEnd: (() -> Unit)? = null
) {
    YoYo.with(technique)
        .duration(duration)
        .onEnd {
            // GONE is set only after the animation ends. Setting it sooner would hide the View
            // before the fade-out plays.
            setGone()
            onEnd?.invoke()
        }
        .playOn(this)
}

/**
 * Animate a View out (FadeOut by default) and set it to GONE after the animation ends.
 * Optionally call a callback when the animation ends.
 */
fun View.fadeOutGone(
    technique: Techniques = Techniques.FadeOut,
    duration: Long = 300,
    onEnd: (() -> Unit)? = null
) {
    YoYo.with(technique)
        .duration(duration)
        .onEnd {
            setGone()
            onEnd?.invoke()
        }
        .playOn(this)
}

/**
 * Set a View's visibility to VISIBLE.
 */
fun View.setVisible() {
    visibility = View.VISIBLE
}

/**
 * Set a View's visibility to GONE.
 */
fun View.setGone() {
    visibility = View.GONE
}

/**
 * Set a View's visibility to INVISIBLE.
 */
fun View.setInvisible() {
    visibility = View.INVISIBLE
}

/**
 * Check if a View is currently VISIBLE.
 */
fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

/**
 * Make a View focusable and request focus for it.
 */
fun View.focusView() {
    // requestFocus has no effect on a View that is not focusable, so both flags are set before the
    // request.
    isFocusable = true
    isFocusableInTouchMode = true
    requestFocus()
}

/**
 * Update a View's LayoutParams safely.
 * Example usage: add margins, change width/height, etc.
 */
inline fun View.updateLayoutParams(update: RelativeLayout.LayoutParams.() -> Unit) {
    // If the params are not RelativeLayout.LayoutParams, nothing changes and update is never
    // called.
    val params = layoutParams as? RelativeLayout.LayoutParams ?: return
    params.update()
    // Reassigning the params makes the View lay itself out again with the changes.
    layoutParams = params
}

/**
 * Animate a View's rotation smoothly.
 */
fun View.animateRotation(rotation: Float, duration: Long = 300) {
    // This rotates to an absolute angle, not by an amount added to the current rotation.
    animate()
        .rotation(rotation)
        .setDuration(duration)
        .start()
}

/**
 * Enable or disable a View and change its alpha.
 */
fun View.setEnabledWithAlpha(enabled: Boolean, alpha: Float = 0.32f) {
    if (enabled) {
        // Enabling always restores full opacity, whatever alpha the View had before.
        this.alpha = 1f
        isEnabled = true
    } else {
        this.alpha = alpha
        isEnabled = false
    }
}

/**
 * Set stroke (border) color of a View with GradientDrawable background.
 */
fun View.setStrokeColor(colorRes: Int, strokeWidth: Int = 1.dpToPx) {
    // Backgrounds that are not a GradientDrawable are left unchanged.
    val background = background as? android.graphics.drawable.GradientDrawable ?: return
    // mutate keeps the stroke change from reaching other Views that share this drawable's state.
    background.mutate()
    background.setStroke(strokeWidth, ContextCompat.getColor(context, colorRes))
}

/**
 * Get string from resources.
 */
fun View.getStringRes(resId: Int): String {
    return context.getString(resId)
}

/**
 * Set visibility based on a boolean condition.
 * true -> VISIBLE, false -> GONE
 */
fun View.setVisibleOrGone(isVisible: Boolean) {
    if (isVisible) setVisible() else setGone()
}

/**
 * Animate a View in if it is not VISIBLE, or animate it out if it is not GONE.
 */
fun View.animateVisibility(
    shouldShow: Boolean,
    showTechnique: Techniques = Techniques.FadeIn,
    hideTechnique: Techniques = Techniques.FadeOut
) {
    if (shouldShow) {
        // An INVISIBLE View also counts as not shown here, so it animates in.
        if (visibility != View.VISIBLE) {
            animateIn(showTechnique)
        }
    } else {
        // An INVISIBLE View still fades out and ends up GONE.
        if (visibility != View.GONE) {
            fadeOutGone(hideTechnique)
        }
    }
}

fun View.setVisibleOrInvisible(isVisible: Boolean) {
    if (isVisible) setVisible() else setInvisible()
}

/**
 * Applies a top margin of (-2).dpToPx() for any non-zero [position], none otherwise.
 */
fun View.setOverlapMargin(position: Int) {
    if (position != 0) {
        setMargins(0, (-2).dpToPx(), 0, 0)
    } else {
        // Zero margins are set explicitly, so a View that had the overlap margin before loses it.
        setMargins(0, 0, 0, 0)
    }
}
