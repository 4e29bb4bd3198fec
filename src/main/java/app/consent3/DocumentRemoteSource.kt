/*
 * Declares remote access to paged folder data: fetchDocuments yields document items matching a
 * search query, and fetchFolderPage yields folders and documents as GroupContents under refresh,
 * load-policy and filter options.
 */
package app.consent3

import app.document8.DocumentListItem
import app.document8.Filters
import app.media.ValueResult
import kotlinx.coroutines.flow.Flow

interface DocumentRemoteSource {
    fun fetchDocuments(
        folderId: String, searchQuery: String,
        page: Int, pageCount: Int
    ): Flow<ValueResult<List<DocumentListItem>>>

    fun fetchFolderPage(
        page: Int,
        pageCount: Int,
        folderId: String,
        forceRefresh: Boolean,
        loadPolicy: LoadPolicy,
        filters: Filters
    ): Flow<ValueResult<GroupContents>>
}
