/*
 * Text view that draws a drawable under a chosen character range, scaled to that range's text
 * width. onMeasure grows the height by a gap plus the scaled drawable height and records where the
 * text ends, and onDraw places the drawable there. The horizontal position assumes the line is
 * centered in the view.
 */
package com.meltadex.screen_subscription_plans.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Size
import androidx.core.content.ContextCompat
import com.google.android.material.textview.MaterialTextView
import di.module.SubscriptionDrawables
import di.module.SubscriptionStyleable
import kotlin.ranges.until

class UnderlineTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialTextView(context, attrs) {

    private var underlineStart: Int = 0
    private var underlineEnd: Int = 0
    private var textBottom = 0
    private val underlineDrawable: Drawable by lazy {
        ContextCompat.getDrawable(
            context,
            SubscriptionDrawables.underline
        )!!
    }

    /**
     * Width is the measured width of the underlined substring; height keeps the drawable's aspect
     * ratio, so a 100 x 10 drawable under text 60 wide becomes 60 x 6.
     */
    private val drawableSize
        get() = text.substring(underlineStart until underlineEnd)
            .let { subString -> paint.measureText(subString) }
            .let { width ->
                Size(
                    width.toInt(),
                    (underlineDrawable.minimumHeight * width / underlineDrawable.minimumWidth)
                        .toInt()
                )
            }

    /**
     * Start of the centered line, shifted by half the padding difference, plus the width of the
     * text before underlineStart: view 300, text 200, no padding, prefix 40 gives 50 + 40 = 90.
     */
    private val underlineLeft: Float
        get() = paint.measureText(text.toString())
            .let { textWidth ->
                val begin = (measuredWidth - textWidth) / 2 + (paddingLeft - paddingRight) / 2f
                val endIndex = underlineStart
                val subStr = text.substring(0 until endIndex)
                val w = paint.measureText(subStr)
                begin + w
            }

    private var underlineGap = 0f
        set(value) {
            field = value
        }

    private fun measuredHeightWithUnderline() =
        measuredHeight + underlineGap + drawableSize.height

    /**
     * The superclass has already applied any text from attributes, so the range is checked against
     * it; the default 0 to 0 is rejected.
     */
    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, SubscriptionStyleable.underlineTextView, 0, 0)
        val underlineStart = typedArray.getInt(SubscriptionStyleable.underlineTextViewStart, 0)
        val underlineEnd = typedArray.getInt(SubscriptionStyleable.underlineTextViewEnd, 0)
        underlineGap = typedArray.getDimension(SubscriptionStyleable.underlineTextViewGap, 0f)

        setUnderlineRange(underlineStart, underlineEnd)

        typedArray.recycle()
    }

    /**
     * Checked again at measure and draw time because the text can change after the range is set; a
     * rejected range's -1 fails the first test.
     */
    private fun hasUnderlineRange(): Boolean =
        underlineEnd > 0 && underlineEnd <= text.length

    fun setUnderlineRange(start: Int, end: Int) {
        when {
            start < 0 || end <= 0 || end <= start || end > text.length -> {
                // unsupported values
                underlineStart = -1
                underlineEnd = -1
            }
            else -> {
                underlineStart = start
                underlineEnd = end
            }
        }
        requestLayout()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!hasUnderlineRange()) return
        val drawableTop = (textBottom + underlineGap).toInt()
        val drawableLeft = underlineLeft.toInt()
        val size = drawableSize
        val drawableRight = drawableLeft + size.width
        val drawableBottom = drawableTop + size.height

        underlineDrawable.setBounds(
            drawableLeft,
            drawableTop,
            drawableRight,
            drawableBottom
        )
        underlineDrawable.draw(canvas)
    }

    /**
     * textBottom comes from the height the superclass measured, before the gap and underline
     * height are added.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (!hasUnderlineRange()) return
        textBottom = measuredHeight - paddingBottom
        val totalHeight = measuredHeightWithUnderline().toInt()
        setMeasuredDimension(measuredWidth, totalHeight)
    }
}
