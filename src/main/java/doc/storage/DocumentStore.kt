/*
 * Suspending storage contract for RoleEntity records: save a batch, load by document id, or clear
 * everything.
 */
package doc.storage

interface DocumentStore {
    suspend fun saveAll(records: List<RoleEntity>)

    suspend fun loadByDocumentId(documentId: String): List<RoleEntity>

    suspend fun clearAll()
}
