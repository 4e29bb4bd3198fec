/*
 * Places overlay elements over a PDF viewport and relays pan and zoom calls to the viewport
 * widget, logging and doing nothing while no widget is set. Element actions and pressed-state
 * changes reach whatever listeners are assigned at that moment, and marker events pass through the
 * dispatcher to the same element manager. zoomToPoint waits for the view's first size change, so
 * the measured size is known before the zoom is computed. Detaching the view cancels any zoom that
 * is still waiting.
 */
package com.meltadex.app.editor.rendering.overlay

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import document.actions.Marker
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.geometry.ScaleFactor
import kotlin.math.min
import app.logging.Log2
import app.overlay.OverlayElementManager
import app.overlay.OverlayHost
import app.render.ElementListener
import app.editor.touch.EditorEventDispatcher
import app.editor.touch.PressStateListener
import app.viewer.PdfViewport
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.CompletableSubject
import zoom.FloatListener
import zoom.ZoomPoint

class OverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs), OverlayHost {
    /**
     * Falls back to an identity scale while scaleFactor is unset.
     */
    override val scale get() = scaleFactor ?: ScaleFactor(1f, 1f)
    /**
     * Reports zero when there is no viewport widget.
     */
    override val zoom get() = withViewport { it.zoom } ?: 0f

    override val hostView: ViewGroup = this
    /** Receives actions from elements. */
    var elementActionListener: ElementListener? = null

    /** Notified when the pressed state of an element changes. */
    var viewportBlocker: PressStateListener? = null
    var viewportWidget: PdfViewport? = null
    var scaleFactor: ScaleFactor? = null

    /**
     * Reads elementActionListener on each call, so the listener can be assigned after the manager
     * is built.
     */
    private val elementListener = ElementListener {
        elementActionListener?.dispatch(it)
    }
    private val pressStateListener = PressStateListener {
        viewportBlocker?.setPressed(it)
    }
    private val elementManager = OverlayElementManager(
        this,
        elementListener,
        pressStateListener,
    )
    private val eventDispatcher = EditorEventDispatcher(elementManager)
    private val eventSubject = CompletableSubject.create()
    private val disposables = CompositeDisposable()

    override fun scrollTo(x: Float, y: Float, animate: Boolean) {
        withViewport { it.scrollTo(x, y, animate) }
    }

    override fun scaleToZoom(value: Float): Float {
        // Returns the requested value unchanged when there is no viewport.
        return withViewport { it.scaleToZoom(value) } ?: value
    }

    override fun zoomAt(zoom: Float, x: Float, y: Float, animate: Boolean) {
        withViewport { it.zoomAt(zoom, x, y, animate) }
    }

    override fun zoomToRect(rect: RectF) {
        withViewport { it.zoomToRect(rect) }
    }

    override fun onRectChanged(rect: RectF, animate: Boolean) {
        val width = measuredWidth
        val height = measuredHeight
        // Example: a 1000x500 view and a 200x200 rect give min(5, 2.5) = 2.5, so the rect fits by
        // its height.
        val partialZoom = min(
            width / rect.width(),
            height / rect.height(),
        )
        val zoom = scaleToZoom(partialZoom)
        // Centres the rect on the spare space. At zoom 2.5 the view covers 400x200 units, so
        // rectLeft = (400-200)/2 = 100 and rectTop = 0.
        val rectLeft = (width / zoom - rect.width()) / 2f
        val rectTop = (height / zoom - rect.height()) / 2f
        val x = -(rect.left - rectLeft)
        val y = -(rect.top - rectTop)
        zoomAt(zoom, x, y, animate)
    }

    override fun setScrollListener(listener: FloatListener) {
        withViewport { it.setScrollListener(listener) }
    }

    fun setItems(value: List<PageElement<Instrument>>) {
        elementManager.setItems(value)
    }

    fun setSize(width: Int, height: Int) {
        layoutParams = layoutParams.apply {
            this.width = width
            this.height = height
        }
    }

    override fun onDetachedFromWindow() {
        // Cancels zoomToPoint subscriptions that are still waiting for a size change.
        disposables.dispose()

        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Only the first completion has an effect. Observers that subscribe later receive it at
        // once.
        eventSubject.onComplete()
    }

    fun dispatch(marker: Marker) {
        eventDispatcher.dispatch(marker)
    }

    fun zoomToPoint(point: ZoomPoint, animate: Boolean = true) {
        // The callback runs on completion, or immediately if the view has already been sized.
        val disposable = eventSubject.subscribe {
            // Without a scale factor the request is dropped without logging.
            val scale = scaleFactor ?: return@subscribe
            withViewport {
                val (x, y, zoom) = computeMove(scale, point)

                it.zoomAt(zoom, x, y, animate)
            }
        }

        disposables.add(disposable)
    }

    /** Runs [function] on the viewport widget, or logs and returns null when there is none. */
    private fun <R> withViewport(function: (PdfViewport) -> R): R? {
        val widget = viewportWidget
        return if (widget != null) {
            function(widget)
        } else {
            Log2.error(Log2.tagOf(this), "ZoomController is null")
            null
        }
    }

    /** Fits the point's area into the view with a quarter of its size as margin on each side. */
    private fun computeMove(scale: ScaleFactor, point: ZoomPoint): MoveData {
        return point.run {
            // Divides by the scale to turn the point's coordinates into viewport units.
            val left = left / scale.x
            val top = top / scale.y
            val areaWidth = itemWidth / scale.x
            val areaHeight = itemHeight / scale.y

            // Example: a 100x40 area gets margins of 25x10, making it 150x60. A 600x300 view then
            // gives min(4, 5) = 4, and x = -(left - 25).
            val xMargin = areaWidth / 4f
            val yMargin = areaHeight / 4f

            // Unlike onRectChanged, this zoom is not passed through scaleToZoom.
            val zoomLevel = min(
                measuredWidth / (areaWidth + 2 * xMargin),
                measuredHeight / (areaHeight + 2 * yMargin),
            )

            MoveData(
                x = -(left - xMargin),
                y = -(top - yMargin),
                zoom = zoomLevel,
            )
        }
    }

    private data class MoveData(
        val x: Float,
        val y: Float,
        val zoom: Float,
    )
}
