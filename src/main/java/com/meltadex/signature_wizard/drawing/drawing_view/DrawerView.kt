package com.meltadex.signature_wizard.drawing.drawing_view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import my.ToolbarStateListener

/**
 * Canvas the user draws a signature on with a finger. Each stroke (and a signature loaded to edit)
 * is one step that undo takes back and redo puts back; clear empties the canvas. The callback
 * hears after each change whether undo, redo and clear can act and whether anything is drawn.
 */
class DrawerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private sealed class Step {
        class Stroke(val path: Path, val paint: Paint) : Step()
        class Picture(val bitmap: Bitmap) : Step()
    }

    private val steps = mutableListOf<Step>()
    private val undoneSteps = mutableListOf<Step>()
    private var currentStroke: Step.Stroke? = null
    private var lastX = 0f
    private var lastY = 0f

    private var signatureColor = Color.BLACK
    private val strokeWidth = STROKE_WIDTH_DP * resources.displayMetrics.density

    private var callback: ToolbarStateListener? = null

    fun setSignatureDrawCallback(callback: ToolbarStateListener?) {
        this.callback = callback
        notifyState()
    }

    /** Starts from a signature drawn before; it is the first step, so undo can take it back. */
    fun setInitialSignature(bitmap: Bitmap) {
        steps.clear()
        undoneSteps.clear()
        steps.add(Step.Picture(bitmap))
        invalidate()
        notifyState()
    }

    /** Colour of the strokes drawn from now on; strokes already drawn keep theirs. */
    fun setSignatureColor(color: Int) {
        signatureColor = color
    }

    fun undo() {
        if (steps.isEmpty()) return
        undoneSteps.add(steps.removeAt(steps.lastIndex))
        invalidate()
        notifyState()
    }

    fun redo() {
        if (undoneSteps.isEmpty()) return
        steps.add(undoneSteps.removeAt(undoneSteps.lastIndex))
        invalidate()
        notifyState()
    }

    fun clear() {
        steps.clear()
        undoneSteps.clear()
        currentStroke = null
        invalidate()
        notifyState()
    }

    /** The drawing on a transparent bitmap of this view's size, or null while nothing is drawn. */
    fun getBitmapSignature(): Bitmap? {
        if (steps.isEmpty() || width == 0 || height == 0) return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawSteps(Canvas(bitmap))
        return bitmap
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawSteps(canvas)
        currentStroke?.let { canvas.drawPath(it.path, it.paint) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                currentStroke = Step.Stroke(Path().apply { moveTo(x, y) }, newPaint())
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_MOVE -> {
                currentStroke?.path?.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_UP -> {
                currentStroke?.let { stroke ->
                    stroke.path.lineTo(x, y)
                    steps.add(stroke)
                    undoneSteps.clear()
                }
                currentStroke = null
                notifyState()
            }
            MotionEvent.ACTION_CANCEL -> currentStroke = null
            else -> return false
        }
        invalidate()
        return true
    }

    private fun drawSteps(canvas: Canvas) {
        for (step in steps) {
            when (step) {
                is Step.Stroke -> canvas.drawPath(step.path, step.paint)
                is Step.Picture -> canvas.drawBitmap(step.bitmap, null, Rect(0, 0, width, height), null)
            }
        }
    }

    private fun newPaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = signatureColor
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        strokeWidth = this@DrawerView.strokeWidth
    }

    private fun notifyState() {
        val drawn = steps.isNotEmpty()
        callback?.setControlsVisible(drawn, undoneSteps.isNotEmpty(), drawn, drawn)
    }

    private companion object {
        const val STROKE_WIDTH_DP = 3f
    }
}
