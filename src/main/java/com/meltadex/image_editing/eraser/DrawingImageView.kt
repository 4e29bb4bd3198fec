package com.meltadex.image_editing.eraser

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

class DrawingImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    private var strokeWidth = 10f
    private var currentPaint = createPaint()
    private var currentPath = Path()

    private lateinit var backupBitmap: Bitmap
    private val completedStrokes = ArrayList<Pair<Path, Paint>>()
    private val undoneStrokes = ArrayList<Pair<Path, Paint>>()

    private lateinit var listener: Listener

    private fun createPaint() = Paint(
        Paint.ANTI_ALIAS_FLAG
    ).apply {
        color = 0xFFFFFFFF.toInt()
        strokeWidth = this@DrawingImageView.strokeWidth
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }

    fun setListener(callback: Listener) {
        listener = callback
    }

    fun setStrokeWidth(value: Float) {
        // Maps seek bar progress 0..100 to 0..240 pixels, with a floor of 10; for example 50 gives
        // 120 and 2 gives 4.8, raised to 10.
        strokeWidth = value / 100f * 240f
        if (strokeWidth <= 10f) {
            strokeWidth = 10f
        }
    }

    fun getStrokeWidth() = strokeWidth

    fun canUndo() = completedStrokes.size > 0

    fun undo() {
        if (completedStrokes.isEmpty()) {
            return
        }

        // Undo moves the newest stroke onto the redo stack instead of discarding it, so redo can
        // restore it in order.
        val lastStroke = completedStrokes.removeLast()
        undoneStrokes.add(lastStroke)

        invalidate()
        listener.onStrokeCountChanged(completedStrokes.size, undoneStrokes.size)
    }

    fun redo() {
        if (undoneStrokes.isEmpty()) {
            return
        }

        val lastStroke = undoneStrokes.removeLast()
        completedStrokes.add(lastStroke)

        invalidate()
        listener.onStrokeCountChanged(completedStrokes.size, undoneStrokes.size)
    }

    fun getFinalBitmap(): Bitmap {
        // Strokes are burned into the copy made in setImageBitmap, so setImageBitmap must have run
        // first or the lateinit throws.
        val canvas = Canvas(backupBitmap)

        completedStrokes.forEach { canvas.drawPath(it.first, it.second) }

        // Both stacks are cleared once strokes are baked in, so undo cannot reach past the
        // returned bitmap.
        completedStrokes.clear()
        undoneStrokes.clear()

        return backupBitmap
    }

    fun releaseBackup() {
        backupBitmap.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        completedStrokes.forEach { canvas.drawPath(it.first, it.second) }
        canvas.drawPath(currentPath, currentPaint)
    }

    override fun setImageBitmap(map: Bitmap) {
        super.setImageBitmap(map)
        // A mutable copy is kept because drawing on a Canvas needs a mutable bitmap; the shown
        // image is left untouched.
        backupBitmap = map.copy(map.config ?: Bitmap.Config.ARGB_8888, true)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }

        val eventX = event.x
        val eventY = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                listener.onStrokeStarted()
                // A new Paint is made only when the width changed, so strokes already stored keep
                // the width they were drawn with.
                if (currentPaint.strokeWidth != strokeWidth) {
                    currentPaint = createPaint()
                }
                currentPath.reset()
                currentPath.moveTo(eventX, eventY)
            }

            MotionEvent.ACTION_MOVE -> currentPath.lineTo(eventX, eventY)

            MotionEvent.ACTION_UP -> {
                currentPath.lineTo(eventX, eventY)
                completedStrokes.add(currentPath to currentPaint)
                // A fresh Path is needed because the finished one is now held in completedStrokes
                // and must not be reset.
                currentPath = Path()

                // A new stroke invalidates the redo history.
                undoneStrokes.clear()
                listener.onStrokeCountChanged(completedStrokes.size, undoneStrokes.size)
            }

            else -> return false
        }

        invalidate()
        return true
    }

    interface Listener {
        fun onStrokeStarted()

        fun onStrokeCountChanged(completedCount: Int, undoneCount: Int)
    }
}
