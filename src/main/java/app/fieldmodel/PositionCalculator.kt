/*
 * Computes where a new element goes, both on screen and in document coordinates. place accepts
 * either a rectangle layout or a tapped point and reduces each to a desired center. clampToPage
 * turns that center into a top-left corner kept inside the view. The resulting ViewMetrics serve
 * as the device metrics, and scaleRect with the layout's scale factor gives the document metrics.
 */
package app.fieldmodel

import android.graphics.PointF
import android.graphics.RectF
import android.util.Size
import app.editor.field.Position
import app.editor.field.ViewMetrics
import editor.fields.FieldTypes.scaleRect
import app.editor.geometry.ClickedPoint
import app.editor.geometry.ScaleFactor

class PositionCalculator {

    fun place(
        layout: FieldLayout,
        pageSize: Size,
        viewSize: Size
    ): Position =
        when (layout) {
            is FieldLayout.BoundsLayout -> placeRect(
                rect = layout.bounds,
                scale = layout.placement,
                pageSize = pageSize,
                viewSize = viewSize
            )
            is FieldLayout.ElementLayout -> placePoint(
                point = layout.element,
                pageSize = pageSize,
                viewSize = viewSize
            )
        }

    private fun placeRect(
        rect: RectF,
        scale: ScaleFactor,
        pageSize: Size,
        viewSize: Size
    ): Position {
        // The rectangle is reduced to its center and its own width and height are not used; the
        // element size comes from pageSize.
        val point = clampToPage(
            desiredLeft = rect.centerX(),
            desiredTop = rect.centerY(),
            pageSize = pageSize,
            viewSize = viewSize
        )

        val metrics = ViewMetrics(
            x = point.x,
            y = point.y,
            width = pageSize.width.toFloat(),
            height = pageSize.height.toFloat()
        )

        return Position(
            documentMetrics = scaleRect(metrics, scale),
            deviceMetrics = metrics
        )
    }

    private fun placePoint(
        point: ClickedPoint,
        pageSize: Size,
        viewSize: Size
    ): Position {
        val clamped = clampToPage(
            desiredLeft = point.x,
            desiredTop = point.y,
            pageSize = pageSize,
            viewSize = viewSize
        )

        val metrics = ViewMetrics(
            x = clamped.x,
            y = clamped.y,
            width = pageSize.width.toFloat(),
            height = pageSize.height.toFloat()
        )

        return Position(
            documentMetrics = scaleRect(metrics, point.scaleFactor),
            deviceMetrics = metrics
        )
    }

    // Centers the element on the desired point and keeps it inside the view bounds.
    private fun clampToPage(
        desiredLeft: Float,
        desiredTop: Float,
        pageSize: Size,
        viewSize: Size
    ): PointF {
        // pageSize.width / 2 is integer division done before the Float subtraction, so odd sizes
        // lose half a unit: a width of 101 shifts the left edge by 50.
        val left = desiredLeft - pageSize.width / 2
        val top = desiredTop - pageSize.height / 2

        val clampedLeft = maxOf(0f, left)
        val clampedTop = maxOf(0f, top)

        val bottom = pageSize.height + clampedTop
        val overflowX = pageSize.width + clampedLeft - viewSize.width
        val overflowY = bottom - viewSize.height

        // Example: an element of 100x50 in a 400x300 view with desired center (380, 290) gives
        // left 330 and top 265. That makes overflowX 30 and overflowY 15, so the result is (300,
        // 250). The overflow step runs after the zero clamp, so an element larger than the view
        // ends with a negative coordinate.
        return PointF(
            if (overflowX > 0f) clampedLeft - overflowX else clampedLeft,
            if (overflowY > 0f) clampedTop - overflowY else clampedTop
        )
    }
}
