/*
 * Turns touch events on an editor view into press, click, drag and release signals. Down records
 * the screen position, moves focus and reports a press. Each move scales the finger delta by the
 * zoom and, once past the threshold and allowed by the recipient check, shifts the DraggableView
 * by whole pixels. Up reports a release after a drag, or a click after a small movement, and every
 * up or cancel clears the drag fields.
 */
package app.editor.touch

import android.view.MotionEvent
import android.view.View
import app.document.draft.RecipientActionChecker
import app.editor.field.EditorDataState
import app.editor.field.Instrument
import app.viewer.ZoomableView
import kotlin.math.abs
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class DragTouchListener(
    private val listener: PressStateListener,
    private val zoomSource: ZoomableView,
) : View.OnTouchListener, KoinComponent {

    private var callback: GestureCallback? = null

    override fun getKoin(): Koin {
        return super.getKoin()
    }

    /**
     * Editor state handed to the recipient check; while it is null, no drag ever starts.
     */
    private var scopeProvider: EditorDataState<out Instrument>? = null

    fun setScopeProvider(scopeProvider: EditorDataState<out Instrument>?) {
        this.scopeProvider = scopeProvider
    }

    fun setCallback(callback: GestureCallback?) {
        this.callback = callback
    }

    // resolved lazily from the editor scope
    private val recipientActionChecker: RecipientActionChecker by lazy(LazyThreadSafetyMode.NONE) {
        // NONE mode adds no locking; onTouch is called on the UI thread.
        getKoin().getOrCreateScope("qskdh1101001044", named("EDITOR_SCOPE_NAME_V2"))
            .get<RecipientActionChecker>(RecipientActionChecker::class, null, null)

    }

    private var dragging: Boolean = false

    private var lastX: Float = -1f
    private var lastY: Float = -1f
    private var accumulatedX: Float = 0f
    private var accumulatedY: Float = 0f
    private var remainderX: Float = 0f
    private var remainderY: Float = 0f
    /**
     * Limit, per axis and in zoom-adjusted units, on summed movement below which an up counts as a
     * click.
     */
    private var dragThreshold: Float = 5f
    private var pointerId: Int = -1

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Null when the view is not draggable: moves are then ignored and a release reports 0, 0.
        val draggable = v as? DraggableView

        // Down, move, up and cancel are handled; cancel clears the state without a click or release.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                recordStart(event)

                (v.parent as? View)?.findFocus()?.clearFocus()
                v.requestFocus()

                listener.setPressed(true)
                callback?.onPress()
            }
            MotionEvent.ACTION_MOVE -> {
                if (draggable != null) {
                    onMove(draggable, event)
                }
            }
            MotionEvent.ACTION_UP -> {
                // A finger that passed the threshold while dragging was not allowed gets neither a
                // release nor a click.
                if (dragging) {
                    callback?.onRelease(
                        draggable?.getPositionX() ?: 0f,
                        draggable?.getPositionY() ?: 0f,

                    )
                } else if (isWithinThreshold()) {
                    v.performClick()
                }
                reset()

                listener.setPressed(false)
            }
            MotionEvent.ACTION_CANCEL -> {
                reset()

                listener.setPressed(false)
            }
        }
        // Every event is consumed, so the view's own touch handling does not run.
        return true
    }

    private fun recordStart(event: MotionEvent) {
        // Raw screen coordinates are used because the view itself moves during a drag, which would
        // shift view-local ones.
        lastX = event.rawX
        lastY = event.rawY
        pointerId = event.getPointerId(0)
    }

    private fun onMove(draggable: DraggableView, event: MotionEvent) {
        val zoom = zoomSource.zoom

        // At zoom 2, a 10 px finger move gives dx 5.
        val dx = (event.rawX - lastX) / zoom
        val dy = (event.rawY - lastY) / zoom

        // Absolute values make back-and-forth jitter count toward the threshold as well.
        accumulatedX += abs(dx)
        accumulatedY += abs(dy)

        if (canDrag() && !isWithinThreshold()) {
            dragging = true
            moveBy(draggable, dx, dy)
        }

        // Updated even without a drag, so the next delta holds only new movement.
        lastX = event.rawX
        lastY = event.rawY
    }

    private fun moveBy(draggable: DraggableView, dx: Float, dy: Float) {
        // Fractions are carried over to the next move, so slow drags still add up.
        val totalX = dx + remainderX
        val totalY = dy + remainderY
        // toInt truncates toward zero: 0.4 per move gives steps 0, 0, 1 with 0.2 left over, and
        // -1.3 gives -1 with -0.3 kept.
        val stepX = totalX.toInt()
        val stepY = totalY.toInt()
        remainderX = totalX - stepX
        remainderY = totalY - stepY
        draggable.moveBy(stepX, stepY)
    }

    private fun isWithinThreshold(): Boolean {
        // Both axes must stay within the limit, so 6 units on one axis alone makes it a drag.
        return (accumulatedX <= dragThreshold && accumulatedY <= dragThreshold)
    }

    private fun reset() {
        accumulatedX = 0f
        accumulatedY = 0f
        remainderX = 0f
        remainderY = 0f
        pointerId = -1
        lastX = -1f
        lastY = -1f
        dragging = false
    }

    private fun canDrag(): Boolean {
        // A null state returns false without resolving the checker.
        val state = scopeProvider
        return state?.let {
            recipientActionChecker.canRecipientAct(it)
        } ?: false
    }

    fun getListener(): PressStateListener {
        return listener
    }

    private companion object
}
