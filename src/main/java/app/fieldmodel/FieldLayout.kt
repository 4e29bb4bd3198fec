/*
 * Describes where a field goes: either explicit bounds with their own scale and page, or a clicked
 * point that supplies both the scale and the page index.
 */
package app.fieldmodel

import android.graphics.RectF
import app.editor.geometry.ClickedPoint
import app.editor.geometry.ScaleFactor

sealed interface FieldLayout {

    val placement: ScaleFactor

    val pageNumber: Int

    class BoundsLayout(
        val bounds: RectF,
        override val placement: ScaleFactor,
        override val pageNumber: Int,
    ) : FieldLayout

    class ElementLayout(
        val element: ClickedPoint
    ) : FieldLayout {

        /**
         * Read once, at construction, from the element.
         */
        override val placement: ScaleFactor = element.scaleFactor

        override val pageNumber: Int = element.pageIndex
    }
}
