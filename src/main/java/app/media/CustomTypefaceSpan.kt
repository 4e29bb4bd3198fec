/*
 * Span that applies its Typeface whenever text is measured or drawn, faking any bold or italic the
 * previous typeface had but the new one lacks.
 */
package app.media

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint

/**
 * Span that modifies the [Typeface] at the span's position to the specified
 * [Typeface].
 */
class CustomTypefaceSpan(
    family: String?,
    private val typeface: Typeface,
) : android.text.style.TypefaceSpan(family) {

    override fun updateMeasureState(paint: TextPaint) {
        paint.applyStyle(typeface)
    }

    override fun updateDrawState(paint: TextPaint) {
        paint.applyStyle(typeface)
    }

    private fun Paint.applyStyle(typeface: Typeface) {
        val oldTypeface = this.typeface
        val oldStyle = oldTypeface?.style ?: 0

        // These are the old style bits absent from the new style: an old BOLD over a plain
        // typeface leaves BOLD set, so bold is faked.
        val fake = oldStyle and typeface.style.inv()
        if (fake and Typeface.BOLD != 0) {
            isFakeBoldText = true
        }

        if (fake and Typeface.ITALIC != 0) {
            textSkewX = -0.25f
        }

        this.typeface = typeface
    }
}
