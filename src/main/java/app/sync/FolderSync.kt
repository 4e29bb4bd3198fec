package app.sync

import app.abtest.DocSyncConfig
import com.meltadex.app.data.entity.FolderLocal
import com.meltadex.network.responses.folders.InnerFolderInfo
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import app.folderentries.FolderStore
import app.folders3.FolderRepository
import app.folders3.FolderTypes
import io.reactivex.functions.BiFunction
import localmapping.FolderLocalMapper
import app.session2.UserRepository

/**
 * This type is responsible for synchronisation of folders, which were new/updated in changes_v2 event.
 * */
class FolderSync(
    private val remoteSource: FolderRepository,
    private val folderApi: FolderLocalMapper,
    private val userSource: UserRepository,
    private val localStore: FolderStore
) {

    /**
     * Merges folders received from changes api with folders from local storage.
     * @param folderUUID - folder that path started from
     * @param folders - folders received from changes api
     * */
    fun syncFolders(
        folderUUID: String,
        folders: List<InnerFolderInfo>,
        isTemplates: Boolean = false,
        isFromIncremental: Boolean = false
    ): Observable<Unit> {
        // Pairs the mapped change-api folders with the stored ones and reduces both lists into one
        // Folders diff.
        val combineFunction = BiFunction<List<FolderLocal>, List<FolderLocal>, Folders> { remote, local ->
            diffFolders(remote, local)
        }
        return userSource.loadUser()
            .flatMap { user ->
                Observable.zip(
                    // remote folders from changes
                    Observable.just(
                        folderApi.toFolderLocals(
                            folders = folders,
                            parentId = folderUUID,
                            isRoot = false,
                            ownerEmail = user.id,
                            includeSubFolders = true
                        )
                    ),
                    // local folders
                    remoteSource.getFolders(user.id, folderUUID),
                    combineFunction
                )
            }
            .flatMap {
                // handle the stale folders first, then store the merged list
                remoteSource.deleteFolders(it.foldersToDelete).flatMap { left ->
                    remoteSource.updateFolders(it.foldersToAddOrUpdate)
                }
            }.flatMap {
                // The folder store is flushed only while doc sync is disabled; otherwise this step
                // emits Unit and the chain continues.
                if (!DocSyncConfig.isEnabled()) {
                    localStore.flush()
                } else {
                    Observable.just(Unit)
                }
            }.flatMap {
                // Result of the folder observation is discarded so the chain ends as Unit.
                FolderTypes.observeFolders().map { }
            }.subscribeOn(Schedulers.io())
    }

    /**
     * Returns folders diff
     * @param remote folders gathered from changes api, which are mapper to remote ORM
     * @param local folders from db
     * @return compiled [Folders], which contain lists of folders item to add/update and delete
     * */
    private fun diffFolders(remote: List<FolderLocal>, local: List<FolderLocal>): Folders {
        // A local folder is stale when its id is absent from the remote list; with an empty remote
        // list every local folder is stale.
        return Folders(
            foldersToDelete = local.filterNot { remote.map { item -> item.id }.contains(it.id) },
            foldersToAddOrUpdate = remote
        )
    }

    /**
     * Result of diffFolders, consumed by the insert and update steps of syncFolders.
     */
    private data class Folders(
        val foldersToDelete: List<FolderLocal>,
        val foldersToAddOrUpdate: List<FolderLocal>
    )
}
