/*
 * Draws a rating bar with its own star bitmaps instead of the platform's drawing. The enabled
 * attribute, read once at construction, chooses between two sets of star drawables. onDraw
 * converts the chosen drawables to bitmaps, scales them to a square star size and paints numStars
 * of them in a row, with the filled stars first.
 */
package com.dratavo.signnownew.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar
import com.meltadex.android.R
import dg.StyleableAttrs

class SnRatingBar : AppCompatRatingBar {
    /**
     * This flag is separate from View.isEnabled, and only readAttributes sets it.
     */
    private var enabled: Boolean = true

    constructor(context: Context) : super(context) {
        readAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttrs: Int)
            : super(context, attrs, defStyleAttrs) {
        readAttributes(attrs)
    }

    private fun readAttributes(set: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(set, StyleableAttrs.ratingBar)
        enabled = typedArray.getBoolean(0, true)
        typedArray.recycle()
    }

    /**
     * A BitmapDrawable's own bitmap is returned as it is. Any other drawable is rendered at its
     * intrinsic size into a new ARGB_8888 bitmap, so that drawable needs a positive intrinsic
     * width and height.
     */
    fun drawableToBitmap(drawable : Drawable) : Bitmap {
        return if (drawable is BitmapDrawable) {
            drawable.bitmap
        } else {
            val bmp = Bitmap.createBitmap(drawable.intrinsicWidth,
                    drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            bmp
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        resources?.let {
           // The rating is truncated, so 3.7 shows three filled stars; fractions are never drawn
           // as partial stars.
           val rating: Int = this.rating.toInt()
           val rowWidth: Int = resources.getDimensionPixelSize(R.dimen.rating_star_width)
           val starPadding: Int = resources.getDimensionPixelSize(R.dimen.rating_star_padding)
           var rowMargin: Float = resources.getDimensionPixelSize(R.dimen.rating_bar_horizontal_padding).toFloat()

           val paint : Paint = Paint()

           val starIrc : Bitmap = if (enabled) drawableToBitmap(
                   resources.getDrawable(R.drawable.ic_star_inactive)) else drawableToBitmap(
                   resources.getDrawable(R.drawable.ic_star_disabled))

           val activeStar : Bitmap = Bitmap.createScaledBitmap(
                   if (enabled) drawableToBitmap(resources.getDrawable(R.drawable.ic_star_active)
           ) else drawableToBitmap(resources.getDrawable(R.drawable.ic_star_enabled)),
                   rowWidth, rowWidth, true)

           // Both bitmaps are scaled to rowWidth by rowWidth, so each star's height equals its
           // width.
           val enabledStar : Bitmap = Bitmap.createScaledBitmap(starIrc, rowWidth, rowWidth, true)


            for (index: Int in 0 until this.numStars) {
                if (index < rating) {
                    canvas.drawBitmap(activeStar, rowMargin, 0f, paint)
                } else {
                    canvas.drawBitmap(enabledStar, rowMargin, 0f, paint)
                }
                // Each star starts one star width plus the padding after the previous one. With
                // horizontal padding p, width w and spacing s, star i is drawn at x = p + i * (w +
                // s), always at y = 0.
                rowMargin += rowWidth + starPadding
            }
            canvas.save()
        }
    }
}
