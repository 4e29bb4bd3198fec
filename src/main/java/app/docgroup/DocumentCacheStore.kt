package app.docgroup

/**
 * Cache-side operations for a single document, keyed by documentId.
 */
interface DocumentCacheStore {

    suspend fun deleteDocument(documentId: String)

    suspend fun updateDocument(
        documentId: String,
        name: String,
        thumbnailUrl: String,
        formType: Int
    )

    suspend fun renameDocument(documentId: String, newName: String)
}
