package app.dialog2

import app.documents.FolderDataSource
import f90.s
import app.document8.Filters
import document3.ListItem
import app.consent3.LoadPolicy
import document.mapping.ConnectionManager
import rxutil.unpackToSingle

class DocumentRepository(
    private val remoteSource: FolderDataSource,
    private val mapper: ConnectionManager
) {

    /**
     * Loads one page of a folder filtered by query, starting at offset with at most limit items.
     */
    fun fetchDocumentsByFolder(
        folderId: String,
        query: String,
        offset: Int,
        limit: Int,
        mode: CreationMode
    ): s<out List<ListItem>> = remoteSource
        .searchFolder(folderId, query, offset, limit)
        .unpackToSingle()
        .V { mapper.toListItems(it, mode) }

    /**
     * Searches across documents with filters and a load policy rather than within one folder.
     */
    fun searchDocuments(
        offset: Int,
        limit: Int,
        query: String,
        isLimited: Boolean,
        documentFilters: Filters,
        loadPolicy: LoadPolicy,
        mode: CreationMode
    ): s<out List<ListItem>> {
        // The response is unpacked to a single value and then mapped to list items for the given
        // creation mode.
        return remoteSource
            .searchDocuments(offset, limit, query, isLimited, documentFilters, loadPolicy)
            .unpackToSingle()
            .V { mapper.toListItems(it, mode) }
    }
}
