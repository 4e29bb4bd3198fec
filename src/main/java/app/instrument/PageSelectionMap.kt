package app.instrument

import app.folders3.DocumentId

/**
 * The changed pages, grouped by document.
 */
class PageSelectionMap(private val items: Map<DocumentId, Set<Int>>) {

    fun containsPage(docId: DocumentId, localPage: Int): Boolean =
        items[docId]?.contains(localPage) == true
}
