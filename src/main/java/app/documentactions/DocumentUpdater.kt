package app.documentactions

import app.editor.field.PageElement
import com.meltadex.app.editor.view.instrument_bar.InstrumentBarItem

/**
 * Receives the editor's changes to the open document: elements placed, edited or synced, and
 * the selections made in the instrument bar; as EditorScreen, what the editor did with it.
 */
interface DocumentUpdater : documentactions.EditorScreen {

    fun onAnnotateSelected()

    fun onItemSelected(item: InstrumentBarItem)

    fun onTextTypeChosen()

    fun update(element: PageElement<*>)

    fun updateDocument(element: PageElement<*>)

    fun updateField(element: PageElement<*>)

    fun syncField(element: PageElement<*>)

    fun markChanged(element: PageElement<*>)

    fun startEditing(element: PageElement<*>)

    fun finishEditing(element: PageElement<*>)

    fun onTextCleared(element: PageElement<*>)
}
