/*
 * Turns a page click into an ElementResult. In EditorMode.Other every click gets a fresh
 * FieldResult. Otherwise a page item is turned into InstrumentParams and loaded from
 * instrumentRepository, and every other action gets EmptyField.
 */
package app.editor.state

import app.editor.pageaction.PageAction
import app.editor.pageaction.PageClickUseCase
import app.fieldmodel.FieldLayout
import app.folders3.DocumentId
import app.fieldmodel.InstrumentParams
import app.fieldmodel.InstrumentRepository
import app.util2.observableJust
import document.actions.ElementResult
import document.actions.EmptyField
import document.actions.FieldResult
import editormode.EditorMode
import editormode.EditorModeProvider
import io.reactivex.Single

class ItemActionSource(
    private val provider: EditorModeProvider,
    private val instrumentRepository: InstrumentRepository,
) : PageClickUseCase {

    /**
     * The document id is taken from the item's title, the layout wraps the item's source, and the
     * tool's metadataType and the page size are passed through.
     */
    private fun toRequest(pageItem: PageAction.PageItem): InstrumentParams {
        val element = FieldLayout.ElementLayout(pageItem.source)
        return InstrumentParams(
            DocumentId(pageItem.title),
            element,
            pageItem.tool.metadataType,
            pageItem.pageSize)
    }

    override fun handle(pageAction: PageAction): Single<ElementResult> {
        // The mode check runs before the action type check, so in Other mode even a page item gets
        // the default result and the instrumentRepository is never queried.
        return if (provider.mode() is EditorMode.Other) {
            FieldResult.create().observableJust()
        } else if (pageAction is PageAction.PageItem) {
            instrumentRepository.load(toRequest(pageAction))
        } else {
            EmptyField.observableJust()
        }
    }
}
