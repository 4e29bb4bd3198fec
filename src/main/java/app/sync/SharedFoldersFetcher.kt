/*
 * Turns a user into the repository folder API's shared-folders request for that user's id,
 * returning its f90 result as is.
 */
package app.sync

import com.meltadex.network.responses.folders.SharedFolders
import com.meltadex.network.responses.user.User
import f90.v

internal class SharedFoldersFetcher(
    private val repository: SyncRepository,
) : (User) -> v<out SharedFolders> {
    override fun invoke(user: User) =
        repository.folderApi.fetchSharedFolders(user.id)
}
