package app.docstore

import doc.storage.LocalDocumentEntity
import app.cash.sqldelight.ColumnAdapter
import mz.LocalLoadingStatus

/**
 * Lightweight listing entry for a stored item, carrying its type and loading status next to the
 * timestamps used for ordering by update or recent use.
 */
data class DocumentEntity(
    val id: String,
    val updated: Long,
    val recentlyUsed: Long,
    val folderId: String,
    val type: LocalDocumentEntity.Type,
    val loadingStatus: LocalLoadingStatus) {
    /**
     * Type and loading status are stored as text, each through its own column adapter.
     */
    class DocumentEntityLoaders(
        val type: ColumnAdapter<LocalDocumentEntity.Type, String>,
        val loadingStatus: ColumnAdapter<LocalLoadingStatus, String>)
}
