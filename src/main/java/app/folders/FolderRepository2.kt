package app.folders

import android.content.Context
import app.bootstrap.CrashReporter
import app.data.dao.DocumentDao
import app.documents4.FolderType
import app.errors2.WrappedFailure
import app.folder2.SortSettings
import app.folderentries.FolderItem
import app.folderentries.FolderStore
import app.folders3.FolderTypes
import app.network.api.MeltaDexApiService
import app.session2.UserRepository
import app.util2.hasNetworkTransport
import app.util2.singleFromCallable
import com.meltadex.network.responses.folders.Folder
import com.meltadex.network.responses.folders.InnerFolderInfo
import com.meltadex.network.responses.folders.SharedFolders
import f90.s
import f90.z
import java.util.LinkedHashSet

internal class FolderRepository2(
    private val context: Context,
    private val folderApi: MeltaDexApiService,
    private val userProvider: UserRepository,
    private val folderDao: FolderRepository,
    private val documentDao: DocumentDao,
) : FolderStore {
    private fun removeFolderById(folderId: String) {
        folders.removeAll { it.id == folderId }
    }

    private var folders = LinkedHashSet<FolderItem>()
    private var parentFolderIds = LinkedHashSet<String>()

    private fun cacheFolders(parentFolderId: String, foldersToCache: List<FolderItem>) {
        parentFolderIds.add(parentFolderId)
        folders.addAll(foldersToCache)

        CrashReporter.log("NEW_SYNC", "Folders cached: ${folders.size}. ParentFolders: ${parentFolderIds.size}")
    }

    override fun getSubfolders(
        folderId: String,
        sortingSettings: SortSettings?,
    ): s<List<FolderItem>> {

        // When offline, or when the sort type is 13, folders come from the local store instead of
        // the API.
        return if (context.hasNetworkTransport() && sortingSettings?.sortType != 13) {
            folderApi.getSubFolders(folderId)
                .h0 { folder ->
                    folder.folders.map { it.toFolderEntry(folderId) }
                }
                .n0 {
                    // Only a WrappedFailure falls back to locally stored folders for this parent.
                    // Any other error is passed on unchanged.
                    if (it is WrappedFailure) {
                        getFolderPrefix(folderId)
                    } else {
                        s.H<List<FolderItem>>(it)
                    }
                }
        } else {
            userProvider.loadUser()
                .M { user -> folderDao.getSubFolders(user.id, folderId, true).G { SharedFolderHolder(it, user) }.W() }
                .M { holder ->
                    documentDao.getDocuments(holder.user.id, true).W().h0 { docs ->
                        holder.items.map { folder -> folder.toFolderItem(docs.count { it.folderId == folder.id }) }
                    }.h0 {
                        // This drops every cached folder that is not a system folder and whose id
                        // is not in this result, whatever its parent.
                        pruneFolders(it)
                        it
                    }
                }
        }
            .C { foldersToCache ->
                val allIds = folders.map { it.id }

                CrashReporter.log("NEW_SYNC", "getSubFolders")

                // Ids already in the cache are skipped, so an entry loaded earlier keeps its old
                // values. Use saveFolder to replace an entry.
                cacheFolders(folderId, foldersToCache.filter { it.id !in allIds })
            }
    }

    override fun getFolders(folderId: String): s<List<FolderItem>> {
        // Once a parent id has been recorded, later calls answer from memory only and never reach
        // the network, even if the data is stale.
        return if (parentFolderIds.contains(folderId)) s.Y { folders.filter { it.parentId == folderId } }
        else getSubfolders(folderId)
    }

    override fun remove(folderId: String): s<Unit> = s.Y { removeFolderById(folderId) }

    /**
     * Stored folders are cleared before the in-memory set, so the memory is emptied only after the
     * database clear succeeds.
     */
    override fun clear(): s<Unit> = userProvider.loadUser().C { folderDao.clearFolders(it.id) }.C { folders.clear() }.h0 {}

    override fun getFolder(
        folderId: String
    ): z<FolderItem> {
        CrashReporter.log("NEW_SYNC", "getFolderCached. AllFoldersSize: ${folders.size}")
        // Throws NoSuchElementException when the id is not in the in-memory cache. It does not
        // fall back to the network or the database.
        return singleFromCallable { folders.first { it.id == folderId } }
    }

    override fun getSystemFolders() = getFolderPrefix("966").C {
        CrashReporter.log("NEW_SYNC", "getSystemFolders")

        cacheFolders("966", it)
    }

    override fun saveFolder(folderItem: FolderItem): s<Unit> = s.Y {
        // The old entry is removed by id before adding, so a changed item replaces it even when
        // the two are not equal as set elements.
        folders.removeAll { it.id == folderItem.id }
        folders.add(folderItem)
    }

    override fun getChildren(teamId: String) = loadAllUserFolders().h0 { folders -> folders.filter { it.teamId == teamId } }

    private fun pruneFolders(folders: List<FolderItem>) {
        // System folders are kept even when they are missing from the given list.
        this.folders.removeAll { !FolderTypes.isSystemFolder(it.id) && it.id !in folders.map { f -> f.id } }
    }

    override fun flush(): s<Unit> {
        CrashReporter.log("NEW_SYNC", "Folders sync started")
        // The full tree is fetched once. It is then cached in memory, the inner folders are
        // persisted, and folder types are synced last.
        return initFolder().M { folder -> initFolders(folder) }
    }

    private fun initFolders(folder: Folder): s<Unit> = s.Y {
        // The top-level entries themselves are not added here, only the descendants produced by
        // flattenFolders.
        val folders = folder.folders.map { it.flattenFolders() }.flatten()

        CrashReporter.log("NEW_SYNC", "initFolders")

        cacheFolders("966", folders)
    }
        .M { cacheInnerFolders(folder) }
        .M { FolderTypes.syncFolders().h0 {} }

    private fun initFolder(): s<Folder> {
        return folderApi.getAll()
    }

    private fun cacheInnerFolders(folder: Folder): s<Unit> {
        // Only the four folders named Documents, Archive, Templates and Trash Bin are persisted
        // locally, each stored with parent "966".
        val folders = folder.folders.filter {
            it.name == FolderType.DOCUMENTS.label ||
                it.name == FolderType.ARCHIVE.label ||
                it.name == FolderType.TEMPLATES.label ||
                it.name == FolderType.TRASH_BIN.label
        }.map {
            LocalFolder(
                id = it.id, created = it.created, name = it.name, userId = it.userId, parentId = "966",
                teamId = null, teamName = null, isSelected = false
            )
        }

        folderDao.saveFolders(folders)
        return Unit.unitSingle()
    }

    private fun InnerFolderInfo.flattenFolders(): List<FolderItem> {
        return mutableListOf<FolderItem>().apply {
            // The walk is depth-first: each child is added before its own descendants. Each
            // child's parent id is the id of the folder that contains it.
            subFolders?.let {
                it.forEach { f ->
                    add(f.toFolderEntry(id))
                    addAll(f.flattenFolders())
                }
            }
        }
    }

    private fun getFolderPrefix(parentId: String): s<List<FolderItem>> {
        return userProvider.loadUser().V { folderDao.getFolders(it.id, parentId) }.h0 { it.map { f -> f.toFolderItem() } }
            .o0 { emptyList() }
            .C {
                // This adds to the set directly without recording the parent id, so getFolders
                // will still go to the network for this parent.
                folders.addAll(it)
            }
    }

    private fun loadAllUserFolders(): s<List<FolderItem>> {
        return userProvider.loadUser().M { user ->
            getAllFoldersOfUser(user.id)
        }.C { folders ->
            CrashReporter.log("NEW_SYNC", "getAllUserFolders")
            cacheFolders("966", folders)
        }
    }

    private fun getAllFoldersOfUser(userId: String): s<List<FolderItem>> {
        return s.R0(
            initFolder(), folderApi.getSharedFolders(userId)
        ) { allFolders, sharedFolders -> combineFolders(allFolders, sharedFolders) }
    }

    /**
     * combine sharedFolders with the top-level folders of the user
     *
     * @param folder root folder of the user
     * @param sharedFolders folders shared with user
     */
    private fun combineFolders(folder: Folder, sharedFolders: SharedFolders): List<FolderItem> {
        return mutableListOf<FolderItem>().apply {
            // Own top-level folders come first, followed by shared folders. Both are placed under
            // "966".
            addAll(folder.folders.map { it.toFolderEntry("966") })

            addAll(sharedFolders.innerFolders.map { it.toFolderEntry("966") })
        }
    }

    override fun setSelected(folderId: String, isSelected: Boolean): s<Unit> {
        val cachedFolder = folders.find { it.id == folderId }
        // A folder that is not cached is fetched and cached under its own parent id before it is
        // saved locally.
        val folderSource = if (cachedFolder == null) {
            folderApi.getSubFolders(folderId).h0 { folder ->
                FolderItem(folder.id, folder.parentId, folder.userId, folder.name, folder.created, folder.totalDocuments, null, null)
            }.C { folder ->
                CrashReporter.log("NEW_SYNC", "changeOfflineAvailability")
                cacheFolders(folder.parentId, listOf(folder))
            }
        } else {
            s.f0(cachedFolder)
        }
        return folderSource.h0 { folder ->
            LocalFolder(folder.id, folder.created, folder.name, folder.userId, folder.parentId, folder.teamId, folder.teamName, isSelected = isSelected)
        }.M { localFolder ->
            s.Y {
                folderDao.saveFolder(localFolder)
            }
        }
    }
}
