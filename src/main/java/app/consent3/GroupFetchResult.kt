/*
 * Marks a group download as Pending, carrying its formats and page position, or Loaded with the
 * resolved document group.
 */
package app.consent3

import app.document8.DocumentListItem

sealed class GroupFetchResult {
    class Pending(
        val documentId: String,
        val items: List<ExportFormat>,
        val forceRefresh: Boolean,
        val page: Int,
        val pageCount: Int
    ) : GroupFetchResult()

    class Loaded(val group: DocumentListItem.DocumentGroup) : GroupFetchResult()
}
