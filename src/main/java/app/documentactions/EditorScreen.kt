package app.documentactions

import app.document4.DocumentAction
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.TextTool
import app.editor.field.Tool
import app.folders3.DocumentId
import app.picker.ActionDescriptor
import app.render.RenderAction
import com.meltadex.app.editor.view.instrument_bar.InstrumentBarItem
import document.actions.ActionItem

/**
 * What the editor reports for analytics: taps, element changes and the document's open and load
 * steps. EditorPresenter sends them as events.
 */
interface EditorScreen {

    fun onRoleBarClicked()

    fun onDocumentInfoClicked(documentId: String)

    fun onTextToolEdited(element: PageElement<Tool<TextTool>>)

    fun onUndoClicked()

    fun onElementSelected(element: PageElement<out Instrument>)

    fun onRedoClicked()

    fun onEditorOpened(documentId: String, senderRole: String)

    fun onDownloadEvent(event: DocumentAction.DocumentActionSubtype)

    fun onElementDeleted(element: PageElement<*>)

    fun onFieldEvent(event: ActionItem.FieldEdit)

    fun onZoomClicked()

    fun onDoneClicked()

    fun onRolesRequested(documentId: String)

    fun onElementRendered(event: RenderAction)

    fun onSignClicked()

    fun onSheetActionSelected(action: ActionDescriptor, documentId: String)

    fun onSheetActionStarted(action: ActionDescriptor)

    fun onInstrumentAdded(item: InstrumentBarItem)

    fun onElementTapped(element: PageElement<out Instrument>)

    fun onPreviewClicked()

    fun onElementCopied(element: PageElement<*>)

    fun onElementAdded(element: PageElement<*>)

    /**
     * An element's content was changed in place, for example a radio item was chosen.
     */
    fun onElementChanged(element: PageElement<*>)

    fun onInstrumentSelected(item: InstrumentBarItem)

    fun onMoreClicked()

    fun onDocumentsLoaded(documents: List<DocumentId>)
}
