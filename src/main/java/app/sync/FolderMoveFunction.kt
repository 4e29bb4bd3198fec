/*
 * Given a folder, syncs that folder's documents with the server under the constructor's folder id,
 * passing the overwrite flag and the captured user's id and primary email.
 */
package app.sync

import com.meltadex.network.responses.folders.Folder
import com.meltadex.network.responses.user.User
import f90.v

internal class FolderMoveFunction(
    private val repository: SyncRepository,
    private val folderId: String,
    private val overwrite: Boolean,
    private val user: User,
) : (Folder) -> v<out Unit> {
    override fun invoke(folder: Folder) =
        repository.syncDocumentsWithServer(folderId, folder.documents, overwrite, user.id, user.primaryEmail)
}
