package app.documents3

import app.folders3.DocumentId
import app.sync.FilesDownloadingMode
import app.folder2.SortSettings
import f90.Flow

// Operații pe documentele unui utilizator
interface AppLifecycle {

    /**
     * Each operation acts on the given userId and returns its result as a Flow.
     */
    fun pushDocumentUpdates(userId: String, documentIds: List<DocumentId>): Flow<Unit>

    fun saveDocumentItems(userId: String, documents: List<DocumentModel>): Flow<Unit>

    fun fetchDocumentsPage(
        userId: String,
        order: FilesDownloadingMode,
        sort: SortSettings,
        kind: Int,
        limit: Int
    ): Flow<List<DocumentModel>>

    fun fetchDocumentsByFolder(
        userId: String,
        order: FilesDownloadingMode,
        target: String,
        kind: Int,
        limit: Int
    ): Flow<List<DocumentModel>>

    fun searchDocuments(
        userId: String,
        order: FilesDownloadingMode,
        sort: SortSettings,
        kind: Int,
        limit: Int
    ): Flow<List<DocumentModel>>


    fun deleteDocuments(userId: String, documents: List<DocumentModel>): Flow<Unit>

    /**
     * uploadStatus is a Boolean here, while DocumentModel keeps the upload status as a name
     * string.
     */
    fun updateDocumentStatus(
        userId: String,
        documentId: String,
        uploadStatus: Boolean
    ): Flow<Unit>
}
