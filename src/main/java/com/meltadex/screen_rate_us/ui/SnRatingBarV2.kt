/*
 * Draws a rating bar by hand. It replaces the default drawing with filled and empty star bitmaps
 * placed left to right and centred vertically.
 */
package com.meltadex.screen_rate_us.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.graphics.drawable.toBitmap
import jl.R

class SnRatingBarV2 : AppCompatRatingBar {

    /**
     * Read lazily on the first draw, this sets the horizontal step between stars together with
     * starsPadding.
     */
    private val bitmapWidthInPixels: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.star_bitmap_width)
    }
    private val starsPadding: Float by lazy {
        resources.getDimensionPixelSize(R.dimen.stars_padding).toFloat()
    }

    private val paint = Paint()

    constructor(context: Context) : super(context)

    @SuppressLint("DrawAllocation", "UseCompatLoadingForDrawables")
    override fun onDraw(canvas: Canvas) {
        // rating.toInt() truncates, so a rating of 3.5 fills three stars.
        resources?.let { res ->
            val rate = rating.toInt()

            // The drawables are loaded and converted to bitmaps on every draw.
            val emptyStar = res.getDrawable(R.drawable.star_empty)
            val emptyStarBitmap = emptyStar.toBitmap()
            val fillStarBitmap = res.getDrawable(R.drawable.star_filled).toBitmap()

            // The first star is centred in its slot of width/numStars. For example, width 500, 5
            // stars and a 60-pixel bitmap give (100 - 60) / 2 = 20. numStars must be above zero
            // because the Int division uses it.
            var currentX = ((width / numStars) - emptyStarBitmap.width) / 2f
            repeat(numStars) { i ->
                val actualSource = if (i < rate) fillStarBitmap else emptyStarBitmap
                val currentY = (height - actualSource.height) / 2f
                canvas.drawBitmap(actualSource, currentX, currentY, paint)
                // Later stars advance by the fixed dimension plus padding, not by the slot width.
                currentX += bitmapWidthInPixels + starsPadding
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)
}
