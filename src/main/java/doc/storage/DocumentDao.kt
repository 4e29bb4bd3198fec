/*
 * Declares suspend operations that store, read and delete local documents, either by user or by
 * id, in batches.
 */
package doc.storage

interface DocumentDao {
    suspend fun insertDocuments(documents: List<LocalDocument>)
    suspend fun getDocumentsByUser(userId: String): List<LocalDocument>
    suspend fun getDocument(documentId: String): LocalDocument?
    suspend fun updatePdfPath(documentId: String, pdfPath: String)
    /**
     * Returns timestamps keyed by document id.
     */
    suspend fun getDocumentTimestamps(ids: List<String>): Map<String, Long>
    suspend fun deleteDocuments(docIds: List<String>)
    suspend fun getDocumentsByIds(ids: List<String>): List<LocalDocument>
}
