/*
 * Abstract base that owns one element's content view inside a ViewGroup and turns clicks, drags
 * and popup menu choices into events for the ElementListener. Every event wraps the bound model in
 * ElementSource.TypedSource. attach must run first: before it there is no model, so clicks and
 * drags dispatch nothing and a menu action throws. Subclasses supply the view through createView
 * and getContentView. hide also re-centers the overlay rect when the measured content no longer
 * fits the bounds reported by the OverlayRectListener.
 */
package app.editor.view

import android.graphics.RectF
import android.util.Size
import android.view.View
import android.view.ViewGroup
import app.animation.scaleX
import app.document6.ElementsGroup
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.touch.DragTouchListener
import app.editor.touch.GestureCallback
import app.menu.ToolActionPopup
import app.overlay.OverlayRectListener
import app.render.ElementHolder
import app.render.ElementListener
import app.render.ElementSource
import app.render.ElementWrapper
import app.render.RenderAction
import app.render.TransformedElement
import app.util2.getDimensionSize
import app.util2.runDelayed
import com.meltadex.android.R
import com.meltadex.app.editor.metadata.action_handling.UiResponse

abstract class BaseElementView<I : Instrument>(
        private val actionEmitter: ElementListener,
        private val gestureDetector: DragTouchListener,
        private val boundsCalculator: OverlayRectListener,
) : ElementView<I>() {

    /**
     * Stays null until the first attach; detach does not reset it, so later gestures still build
     * events from the last bound model.
     */
    private var currentModel: PageElement<I>? = null

    init {
        // Forwards drag gestures on the element to the action emitter.
        gestureDetector.setCallback(object : GestureCallback {
            override fun onDragStart() {
                // Drag start and each drag move send different event types; with no bound model
                // neither sends anything.
                getCurrentModel()?.let { buildElement(it) }?.also {
                    getActionEmitter().dispatch(ElementWrapper(it))
                }
            }

            override fun onDrag(x: Float, y: Float) {
                getCurrentModel()?.let { buildElement(it) }?.also {
                    getActionEmitter().dispatch(TransformedElement(it, x, y))
                }
            }
        })
    }

    /**
     * Scratch rect reused by fitsInBounds and centerInBounds, each of which refills it from
     * boundsCalculator before reading it.
     */
    private val bounds = RectF()

    protected abstract fun getContentView(): View?
    protected abstract fun createView(): View
    protected abstract fun onModelBound(model: PageElement<I>)

    /**
     * The view is created and added only while getContentView returns null, so attaching again
     * only rebinds the model. This relies on the subclass returning the view it created.
     */
    override fun attach(model: PageElement<I>, group: ViewGroup) {
        if (getContentView() == null) {
            attachView(group)
        }

        currentModel = model
        onModelBound(model)
        // The gesture detector gets the new model on every attach, even when the existing view is
        // kept.
        gestureDetector.setScopeProvider(model)
    }

    /**
     * Only the view is removed here; currentModel keeps its value.
     */
    override fun detach(group: ViewGroup) {
        getContentView()?.let { group.removeView(it) }
        onRemoved()
    }

    /**
     * Reads the size of the content view's parent. It is null when the view has no parent, the
     * parent is not a View, or either side is zero, for example before layout. createMenuAction
     * throws on null.
     */
    override fun getSize(): Size? = getContentView()?.parent
        ?.let { parent ->
            (parent as? View)?.let { parent ->
                Size(parent.width, parent.height).takeIf {
                    it.width != 0 && it.height != 0
                }
            }
        }

    /**
     * The popup is anchored on the content view, and with no view nothing is shown.
     */
    open fun bindMenu(b: ElementsGroup.PlainElementsGroup) {
        val v: View = getContentView() ?: return
        ToolActionPopup.show(
            element = v,
            items = b.getItems(),
            listener = ::handleMenuAction,
        )
    }

    protected fun getCurrentModel(): PageElement<I>? = currentModel

    protected fun getActionEmitter(): ElementListener = actionEmitter

    protected abstract fun onRemoved()

    /**
     * The view gets a fresh generated id, is added to the group, and then gets a click handler
     * that dispatches ElementHolder and the drag detector as its touch listener.
     */
    private fun attachView(group: ViewGroup) {
        createView()
                .apply { id = View.generateViewId() }
                .also { group.addView(it) }
                .also { view ->
                    view.setOnClickListener {
                        getCurrentModel()?.let { buildElement(it) }?.let {
                            ElementHolder(it)
                        }?.also {
                            actionEmitter.dispatch(it)
                        }
                    }
                }
                .also { it.setOnTouchListener(gestureDetector) }
    }

    private fun handleMenuAction(action: UiResponse.MenuOption) {
        // Throws IllegalArgumentException if a menu choice arrives before any model is bound.
        val element: PageElement<I> = requireNotNull(getCurrentModel())
        val source: ElementSource = buildElement(element)

        val menuAction: RenderAction = createMenuAction(source, action)
        actionEmitter.dispatch(menuAction)
    }

    private fun buildElement(model: PageElement<I>): ElementSource = ElementSource.TypedSource(model)

    /**
     * An unknown measured size counts as fitting, so hide does not re-center. Content 300 wide in
     * bounds 200 wide returns false.
     */
    private fun fitsInBounds(): Boolean {
        boundsCalculator.fillBounds(bounds)
        val width: Int? = getContentView()?.measuredWidth
        val height: Int? = getContentView()?.measuredHeight

        return width == null || height == null ||
                width <= bounds.width() && height <= bounds.height()
    }

    private fun centerInBounds() {

        // The indent is added to the width and split evenly on both sides. With bounds left 0 and
        // width 400, content 200 and indent 24, l = 0 + 100 - 12 = 88 and right = 312, which
        // centers the rect on 200. indent / 2 is integer division.
        fun centerInBounds(contentWidth: Int, contentHeight: Int): RectF {
            val indent: Int = getContentView()?.context?.getDimensionSize(R.dimen.view_indent_24dp) ?: 0
            val l: Float = bounds.left + (bounds.width() - contentWidth) / 2 - indent / 2
            val t = bounds.top + (bounds.height() - contentHeight) / 2

            return RectF(
                    /* left = */ l,
                    /* top = */ t,
                    /* right = */ l + contentWidth + indent,
                    /* bottom = */ t + contentHeight,
            )
        }

        // The local helper reads bounds, so they must be refreshed before it runs.
        boundsCalculator.fillBounds(bounds)

        // An unmeasured or missing view is treated as zero size here, unlike fitsInBounds.
        val width: Int = getContentView()?.measuredWidth ?: 0
        val height: Int = getContentView()?.measuredHeight ?: 0

        centerInBounds(width, height).also {
            boundsCalculator.onRectChanged(it, true)
        }
    }

    /**
     * scaleX is started right away, but the fit check is deferred through runDelayed.
     */
    override fun hide() {
        getContentView()?.also { view ->
            view.scaleX()?.start()
        }

        runDelayed {
            if (!fitsInBounds()) {
                centerInBounds()
            }
        }
    }

    override fun focus() {
        getContentView()?.also { view ->
            view.requestFocus()
        }
    }
}
