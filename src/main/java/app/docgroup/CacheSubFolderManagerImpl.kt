/*
 * Keeps subfolder records in a local SubfolderStorage cache. Delete and rename are passed straight
 * through by id. createSubFolder builds an unshared LocalSubfolder stamped with Clock.now() and
 * upserts it.
 */
package app.docgroup

import app.documents.DocumentLoader
import app.time.Clock
import mz.LocalSubfolder
import storage.subfolder.SubfolderStorage

class CacheSubFolderManagerImpl(
    private val cacheStore: SubfolderStorage,
    private val documentLoader: DocumentLoader
) : DocumentCacheStore {
    override suspend fun deleteDocument(id: String) {
        cacheStore.deleteSubfolder(id)
    }

    override suspend fun createSubFolder(
        id: String,
        parentId: String,
        name: String,
        docCount: Int
    ) {
        // Each creation calls documentLoader.load() and uses its secondName as the owner, so the
        // subfolder is not written until that load returns.
        val ownerUserId = documentLoader.load().secondName
        val subfolder = LocalSubfolder(
            id = id,
            ownerUserId = ownerUserId,
            parentId = parentId,
            name = name,
            created = Clock.now(),
            isShared = false,
            docCount = docCount
        )
        // The single subfolder is wrapped in a list because the storage only offers a batch
        // update-or-insert.
        cacheStore.updateOrInsertSubfolders(listOf(subfolder))
    }

    override suspend fun renameDocument(
        id: String,
        name: String
    ) {
        cacheStore.renameSubfolder(id, name)
    }
}
