/*
 * Declares suspend operations on document page entities: bulk insert, lookup by id, ranged reads
 * under Filters, and deletion by id or by document.
 */
package doc.storage

import app.document8.Filters
import mz.LocalLoadingStatus

interface DocumentPageDao {
    suspend fun insertPages(pages: List<LocalDocumentEntity>)
    /**
     * Returns loading statuses keyed by id, in the same shape that updatePdfInfo takes.
     */
    suspend fun getPdfInfoMap(ids: List<String>): Map<String, LocalLoadingStatus>
    suspend fun getPages(ids: List<String>): List<LocalDocumentEntity>
    suspend fun getPagesInRange(documentId: String, startIdx: Int, endIdx: Int, filters: Filters): List<LocalDocumentEntity>
    suspend fun updatePdfInfo(updates: Map<String, LocalLoadingStatus>)
    suspend fun deletePages(filterIds: List<String>)
    suspend fun deleteByDocument(documentId: String)
}
