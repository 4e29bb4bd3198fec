/*
 * Fetches document lists from the folder data source and maps them to list rows for a creation
 * mode. One path searches inside a single folder by query. The other loads a filtered page under a
 * load policy. Both pass the source result through unpackToSingle before mapping.
 */
package app.dialog2

import app.documents.FolderDataSource
import io.reactivex.Observable
import app.document8.Filters
import document3.ListItem
import app.consent3.LoadPolicy
import document.mapping.ConnectionManager
import app.common.unpackToSingle

class DocumentRepository(
    private val remoteSource: FolderDataSource,
    private val mapper: ConnectionManager
) {

    /**
     * Offset and limit go to the source unchanged. The mode only affects how rows are mapped.
     */
    fun fetchDocumentsByFolder(
        folderId: String,
        query: String,
        offset: Int,
        limit: Int,
        mode: CreationMode
    ): Observable<out List<ListItem>> = remoteSource
        .searchFolder(folderId, query, offset, limit)
        .unpackToSingle()
        .map { mapper.toListItems(it, mode) }

    fun searchDocuments(
        offset: Int,
        limit: Int,
        query: String,
        isLimited: Boolean,
        documentFilters: Filters,
        loadPolicy: LoadPolicy,
        mode: CreationMode
    ): Observable<out List<ListItem>> {
        return remoteSource
            .getFolderPage(offset, limit, query, isLimited, documentFilters, loadPolicy)
            .unpackToSingle()
            .map { mapper.toListItems(it, mode) }
    }
}
