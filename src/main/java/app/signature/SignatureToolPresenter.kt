/*
 * Editor presenter for signature tools that turns the signature view's measured bounds into a
 * GridElement and sends it to the element listener. createView registers the presenter as the
 * view's SignatureLoaderListener, so when a bitmap finishes loading the view calls back into
 * onSignatureLoaded.
 */
package app.signature

import app.editor.view.EditorView
import app.editor.field.SignatureTool
import app.overlay.OverlayRectListener
import app.render.ElementListener
import app.render.ElementSource
import app.render.GridElement
import app.editor.touch.DragTouchListener

class SignatureToolPresenter(
    elementListener: ElementListener,
    dragListener: DragTouchListener,
    scaleDetector: OverlayRectListener,
    factory: () -> SignatureToolView
) : EditorView<SignatureTool, SignatureToolView>(
    elementListener = elementListener,
    dragListener = dragListener,
    overlayRectListener = scaleDetector,
    viewFactory = factory
), SignatureLoaderListener {

    override fun createView(): SignatureToolView {
        return super.createView().apply {
            signatureLoaderListener = this@SignatureToolPresenter
        }
    }

    override fun onSignatureLoaded(left: Int, top: Int, width: Int, height: Int) {
        // Throws IllegalArgumentException when no element is current, so a load callback may
        // arrive only while an element is being edited.
        val state = requireNotNull(currentElement())
        val source = ElementSource.TypedSource(state)
        elementListener().dispatch(
            GridElement(
                source = source,
                x = left,
                y = top,
                width = width,
                height = height
            )
        )
    }
}
