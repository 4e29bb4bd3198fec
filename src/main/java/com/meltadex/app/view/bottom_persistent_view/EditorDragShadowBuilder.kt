package com.meltadex.app.view.bottom_persistent_view

import android.graphics.Canvas
import android.graphics.Point
import android.view.View
import app.editor.instrument.Instrument

/**
 * Drag shadow of an instrument dragged from the instrument bar: the instrument's own view at the
 * instrument's size, touched at its centre. An instrument without a view drags an empty shadow of
 * that size.
 */
class EditorDragShadowBuilder(private val instrument: Instrument) : View.DragShadowBuilder() {

    override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
        // A shadow must be at least 1x1 pixel, or the drag does not start.
        val width = instrument.size.width.coerceAtLeast(1)
        val height = instrument.size.height.coerceAtLeast(1)
        outShadowSize.set(width, height)
        outShadowTouchPoint.set(width / 2, height / 2)
    }

    override fun onDrawShadow(canvas: Canvas) {
        instrument.view?.draw(canvas)
    }
}
