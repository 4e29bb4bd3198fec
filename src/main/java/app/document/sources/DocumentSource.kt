/*
 * Closed set of id sources. Single-id variants wrap their id in a one-element list, so items is
 * never empty for them.
 */
package app.document.sources

import app.folders3.DocumentId

/**
 * Source of document items, resolved by [DocumentItemsLoader].
 */
sealed class DocumentSource(val items: List<DocumentId>) {
    class SingleRefSource(name: DocumentId) : DocumentSource(listOf(name))
    class ListRefSource(list: List<DocumentId>) : DocumentSource(list)
    class SingleKeySource(name: DocumentId) : DocumentSource(listOf(name))
    class KeyListSource(list: List<DocumentId>) : DocumentSource(list)
}
