// A stand-in for the host's text metrics (Robolectric's legacy graphics measure a text's width but give it no bounds): bounds as wide as the measured text, about a line high.
package com.meltadex.app

import android.graphics.Paint
import android.graphics.Rect
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.GraphicsShadowPicker
import org.robolectric.shadows.ShadowNativePaint
import org.robolectric.shadows.ShadowPaint
import kotlin.math.ceil

/**
 * Paint as Robolectric's legacy shadow has it, plus the bounds of a text: from the baseline up by
 * three quarters of the text size and down by a quarter, as wide as the measured text. Only in
 * legacy graphics: in NATIVE graphics Paint keeps Robolectric's native shadow, which measures
 * text itself ([Picker]).
 */
@Implements(Paint::class, shadowPicker = ShadowTextBoundsPaint.Picker::class)
class ShadowTextBoundsPaint : ShadowPaint() {
    class Picker : GraphicsShadowPicker<Any>(ShadowTextBoundsPaint::class.java, ShadowNativePaint::class.java)

    @RealObject
    private lateinit var real: Paint

    private fun bounds(width: Float, bounds: Rect) {
        val size = real.textSize
        bounds.set(0, -ceil(size * 0.75f).toInt(), ceil(width).toInt(), ceil(size * 0.25f).toInt())
    }

    @Implementation
    protected fun getTextBounds(text: String, start: Int, end: Int, bounds: Rect) = bounds(measureText(text, start, end), bounds)

    @Implementation
    protected fun getTextBounds(text: CharSequence, start: Int, end: Int, bounds: Rect) = bounds(measureText(text, start, end), bounds)

    @Implementation
    protected fun getTextBounds(text: CharArray, index: Int, count: Int, bounds: Rect) = bounds(measureText(text, index, count), bounds)
}
