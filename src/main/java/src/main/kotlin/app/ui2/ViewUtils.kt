package app.ui2

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.FontRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

/**
 * Animate view size
 *
 * @param dimenId id of dimen xml resource
 */
fun View.animateViewWidth(@DimenRes dimenId: Int) {
    val width = context.resources.getDimensionPixelSize(dimenId)
    // Skips the animation when the width already matches the target.
    if (layoutParams.width == width) return

    // Animates from the current width to the target over 200 ms.
    val va = ValueAnimator.ofInt(layoutParams.width, width)
    va.duration = 200
    va.addUpdateListener {
        layoutParams.width = it.animatedValue as Int
        requestLayout()
    }
    va.start()
}

/**
 * Scale bitmap with scale
 *
 * @param scale scale value
 * @return new bitmap with scale
 */
fun Bitmap.scaleBitmap(scale: Float): Bitmap {
    // Truncates toward zero, e.g. 101 px at scale 0.5 gives 50; a result of 0 makes
    // createScaledBitmap throw.
    val scaleWidth = (width * scale).toInt()
    val scaleHeight = (height * scale).toInt()

    // false disables filtering, so scaled pixels are not smoothed.
    return Bitmap.createScaledBitmap(this, scaleWidth, scaleHeight, false)
}

/**
 * Animate view size
 *
 * @param dimenId id of dimen xml resource
 */
fun View.animateViewSize(@DimenRes dimenId: Int) {
    val width = context.resources.getDimensionPixelSize(dimenId)
    if (layoutParams.width == width) return

    // Starts from layoutParams.width even for height, so both sides track the width.
    val va = ValueAnimator.ofInt(layoutParams.width, width)
    va.duration = 200
    va.addUpdateListener {
        layoutParams.width = it.animatedValue as Int
        layoutParams.height = it.animatedValue as Int
        requestLayout()
    }
    va.start()
}

/**
 * Tint imageView with [colorId]
 *
 * @param colorId id of color
 */
private fun ImageView.tintWithColor(@ColorRes colorId: Int) {
    // SRC_IN keeps the image's alpha and replaces its colour with the tint.
    setColorFilter(ContextCompat.getColor(context, colorId), PorterDuff.Mode.SRC_IN)
}

/**
 * Sets [isEnabled] property for imageView and tinting it with [enabledColorId] color if true or [disabledColorId] color otherwise
 *
 * @param isEnabled view enabled flag
 * @param enabledColorId id of color for tinting if enabled is true
 * @param disabledColorId id of color for tinting if enabled is false
 */
fun ImageView.setEnabledTint(
    isEnabled: Boolean,
    @ColorRes enabledColorId: Int = R.color.accent_ui,
    @ColorRes disabledColorId: Int = R.color.disable_ui
) {
    this.isEnabled = isEnabled

    if (isEnabled) {
        tintWithColor(enabledColorId)
    } else {
        tintWithColor(disabledColorId)
    }
}

/**
 * Load from resources font with fontId
 *
 * @param fontId id of font resource
 * @param context context
 * @return typeface instance of font with fontId
 */
fun loadFont(@FontRes fontId: Int, context: Context): Typeface {
    // Throws if getFont returns null instead of returning a null typeface.
    return ResourcesCompat.getFont(context, fontId)!!
}
