/*
 * Text editing view built on EditorView with an InplaceTextView as content. It turns editing
 * callbacks into dispatches: a state change sends AnnotatedElement with the current scale, a
 * cancel sends ThumbnailElement, and finishEditing sends PreviewElement and then stops editing.
 * Each of these requires a bound model and throws IllegalArgumentException without one.
 */
package app.editor.view

import app.animation.scaleX
import app.editor.field.TextTool
import app.editor.touch.DragTouchListener
import app.overlay.OverlayRectListener
import app.overlay.ScaleProvider
import app.render.AnnotatedElement
import app.render.ElementListener
import app.render.ElementSource
import app.render.PreviewElement
import app.render.ThumbnailElement
import text.update.InplaceTextView
import text.update.TextEditingEventListener
import text.update.TextUpdate

class TextEditorView(
        actionsListener: ElementListener,
        detector: DragTouchListener,
        private val scaleProvider: ScaleProvider,
        private val viewportWidget: OverlayRectListener,
        instrumentCreator: () -> InplaceTextView,
) : EditorView<TextTool, InplaceTextView>(
    actionsListener, detector, viewportWidget, instrumentCreator
) {

    /**
     * Created once per editor and handed to each view made in createView.
     */
    private val textEditingListener: TextEditingEventListener =
        object : TextEditingEventListener {
            override fun onStateChanged(e: TextUpdate) = emitScaledEvent(e)
            override fun onCancel() = emitStartEvent()
        }

    /**
     * The listener and viewport widget are set before BaseElementView.attachView adds the view to
     * the group.
     */
    override fun createView(): InplaceTextView =
        super.createView().also {
            it.textEditingEventListener = textEditingListener
            it.viewportWidget = viewportWidget
        }

    override fun hide() {
        // Null or empty text only starts scaleX and skips the inherited hide, including its
        // deferred bounds check. Any other text goes through super.hide.
        when (getCurrentModel()?.instrument?.toolDetails?.data?.text) {
            null, "" -> {
                getContentView()?.also {
                    it.scaleX()?.start()
                }
            }
            else -> super.hide()
        }
    }

    fun finishEditing() {
        // The preview is dispatched before editing stops, so its source uses the model as bound at
        // that moment.
        PreviewElement(ElementSource.TypedSource(requireNotNull(getCurrentModel())))
                .also { getActionEmitter().dispatch(it) }

        getContentView()?.stopEditing()
    }

    private fun emitStartEvent() {
        ThumbnailElement(ElementSource.TypedSource(requireNotNull(getCurrentModel())))
                .also {
                    getActionEmitter().dispatch(it)
                }
    }

    /**
     * The scale is read at each dispatch, not cached, so it follows the latest zoom value.
     */
    private fun emitScaledEvent(e: TextUpdate) {
        AnnotatedElement(
                source = ElementSource.TypedSource(requireNotNull(getCurrentModel())),
                scale = scaleProvider.getScale(),
                update = e,
        ).also { getActionEmitter().dispatch(it) }
    }
}
