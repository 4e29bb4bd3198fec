package spans

import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import androidx.annotation.ColorInt

/**
 * Draws its text in [color] at [size] pixels.
 */
class ColorSizeSpan(@ColorInt private val color: Int, private val size: Int) : MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint) {
        paint.color = color
        updateMeasureState(paint)
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.textSize = size.toFloat()
    }
}
