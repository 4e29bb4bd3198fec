package app.docstore

import doc.storage.LocalDocumentEntity
import storage.adapter.Result
import mz.LocalLoadingStatus

/**
 * Lightweight listing entry for a stored item, carrying its type and loading status next to the
 * timestamps used for ordering by update or recent use.
 */
data class DocumentEntity(
    val id: String,
    val updated: Long,
    val recentlyUsed: Long,
    val folderID: String,
    val type: LocalDocumentEntity.Type,
    val loadingStatus: LocalLoadingStatus) {
    /**
     * Type and loading status are resolved separately, each as a value or an error string.
     */
    class DocumentEntityLoaders(
        val typeResult: Result<LocalDocumentEntity.Type, String>,
        val loadingStatusResult: Result<LocalLoadingStatus, String>)
}
