/*
 * Suspending operations to delete or rename a cached document and create a counted sub-folder.
 */
package app.docgroup

interface DocumentCacheStore {

    suspend fun deleteDocument(documentId: String)

    suspend fun createSubFolder(
        id: String,
        parentId: String,
        name: String,
        docCount: Int
    )

    suspend fun renameDocument(documentId: String, newName: String)
}
