package app.ui.color

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * One round colour swatch of the colour sheet. A tap reports the swatch's colour; the selected
 * swatch gets a dark ring, a selectable one a light border, and an offset swatch is drawn smaller
 * so the ring has room around it.
 */
class ColorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.LTGRAY
        strokeWidth = resources.displayMetrics.density
    }
    private val selectionPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.DKGRAY
        strokeWidth = 2 * resources.displayMetrics.density
    }

    private var colorInt = Color.TRANSPARENT
    private var isSelectedColor = false
    private var hasBorder = false
    private var hasOffset = false

    fun setColor(
        colorInt: Int,
        isSelected: Boolean,
        onSelect: (Int) -> Unit,
        shouldHaveBorder: Boolean,
        shouldHaveOffset: Boolean,
    ) {
        this.colorInt = colorInt
        this.isSelectedColor = isSelected
        this.hasBorder = shouldHaveBorder
        this.hasOffset = shouldHaveOffset
        fillPaint.color = colorInt
        setOnClickListener { onSelect(colorInt) }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val outer = min(width, height) / 2f - selectionPaint.strokeWidth
        val radius = if (hasOffset) outer - 3 * selectionPaint.strokeWidth else outer
        canvas.drawCircle(cx, cy, radius, fillPaint)
        if (hasBorder) canvas.drawCircle(cx, cy, radius, borderPaint)
        if (isSelectedColor) canvas.drawCircle(cx, cy, outer, selectionPaint)
    }
}
