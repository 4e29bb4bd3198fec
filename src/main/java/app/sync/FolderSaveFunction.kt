/*
 * Saves a list of document models into one fixed folder through the repository's offline store,
 * returning that store's f90 result as is.
 */
package app.sync

import app.documents3.DocumentModel
import f90.v

internal class FolderSaveFunction(
    private val repository: SyncRepository,
    private val folderId: String,
) : (List<DocumentModel>) -> v<out Unit> {
    override fun invoke(list: List<DocumentModel>): v<out Unit> {
        return repository.offlineStore.saveDocumentsToFolder(folderId, list)
    }
}
