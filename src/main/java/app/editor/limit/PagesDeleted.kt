package app.editor.limit

import app.editor.field.PageElement
import document.actions.ElementResult

/**
 * The outcome of deleting pages of a document: how many pages were asked to go, the elements that
 * moved up to fill the gap, and the elements that were on the deleted pages.
 */
class PagesDeleted(
    val title: String,
    val deletedPageCount: Int,
    val movedElements: List<PageElement<*>>,
    val removedElements: List<PageElement<*>>,
) : ElementResult
