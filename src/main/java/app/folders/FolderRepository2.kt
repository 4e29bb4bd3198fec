/*
 * Keeps an in-memory cache of folder items and serves folder lookups from it, filling it from the
 * folder API when a network is available and from the local folder and document DAOs otherwise.
 * The folders set holds the cached items, and parentFolderIds records which parents have had their
 * children loaded. getFolders reads the cache only for a recorded parent and otherwise calls
 * getSubfolders, which fetches the children and then caches them. flush loads the root folder,
 * caches its whole tree under "966" and persists selected top-level folders locally. Most methods
 * return cold Rx streams, so cache changes happen only once a caller subscribes.
 */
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
import io.reactivex.Observable
import io.reactivex.Single
import java.util.LinkedHashSet

/**
 * Serves both FolderStore interfaces from one instance, so their callers share the same in-memory
 * cache and DAOs.
 */
internal class FolderRepository2(
    private val context: Context,
    private val folderApi: MeltaDexApiService,
    private val userProvider: UserRepository,
    private val folderDao: FolderRepository,
    private val documentDao: DocumentDao,
) : FolderStore, app.storage.FolderStore {
    /** A folder the server has just created: kept with the user's folders and in the local store. */
    override suspend fun insertFolder(id: String, name: String, parentId: String, sortOrder: Int) {
        // Blocks the calling thread until the user stream emits its first value. The user id is
        // stamped on both the cached item and the stored row.
        val user = userProvider.loadUser().blockingFirst()
        // Timestamps are epoch seconds (milliseconds / 1000). saveFolder replaces any cached item
        // with the same id, and blockingFirst makes that cache update finish before the DAO write.
        saveFolder(FolderItem(id, parentId, user.id, name, System.currentTimeMillis() / 1000, 0, null, null)).blockingFirst()
        // The stored row starts with availableOffline false and no team data. setSelected is what
        // changes the flag later.
        folderDao.saveFolder(FolderLocalV2(id, System.currentTimeMillis() / 1000, name, user.id, parentId, null, null, false))
    }

    private fun removeFolderById(folderId: String) {
        // Only the item is dropped. Its parent stays in parentFolderIds, so getFolders keeps
        // answering from the cache for that parent.
        folders.removeAll { it.id == folderId }
    }

    /**
     * Cached items in insertion order, holding the children of many parents together. Lookups and
     * replacements match on id.
     */
    private var folders = LinkedHashSet<FolderItem>()
    /**
     * Parents whose children have been loaded at least once. getFolders trusts the cache only for
     * these.
     */
    private var parentFolderIds = LinkedHashSet<String>()

    private fun cacheFolders(parentFolderId: String, foldersToCache: List<FolderItem>) {
        // The parent id is recorded even when the list is empty, so a parent with no subfolders is
        // still served from the cache afterwards.
        parentFolderIds.add(parentFolderId)
        folders.addAll(foldersToCache)

        CrashReporter.log("NEW_SYNC", "Folders cached: ${folders.size}. ParentFolders: ${parentFolderIds.size}")
    }

    override fun getSubfolders(
        folderId: String,
        sortingSettings: SortSettings?,
    ): Observable<List<FolderItem>> {

        // A null sortingSettings compares unequal to 13, so with a network it takes the API path.
        // Status 13, or no network, reads the local DAO instead.
        return if (context.hasNetworkTransport() && sortingSettings?.status != 13) {
            folderApi.getFolder(folderId)
                .map { folder ->
                    folder.folders.map { toFolderEntry(it, folderId) }
                }
                .onErrorResumeNext { it: Throwable ->
                    if (it is WrappedFailure) {
                        // Only WrappedFailure falls back to locally stored children. Any other
                        // error is passed on to the subscriber.
                        getFolderPrefix(folderId)
                    } else {
                        Observable.error<List<FolderItem>>(it)
                    }
                }
        } else {
            // Joins the user's local subfolders with their offline documents. Each folder gets the
            // count of documents whose folderId matches it, re-emitted whenever the document query
            // emits.
            userProvider.loadUser()
                .flatMap { user -> folderDao.getSubFolders(user.id, folderId, true).map { FoldersWithUser(it, user) }.toObservable() }
                .flatMap { holder ->
                    documentDao.observeOfflineByUser(holder.user.id, true).toObservable().map { docs ->
                        holder.folders.map { folder -> toFolderItem(folder, docs.count { it.folderId == folder.id }) }
                    }.map {
                        // Drops from the whole cache every non-system folder absent from this
                        // result, whatever its parent. It also forgets those folders' parents, so
                        // those parents are loaded again later.
                        pruneFolders(it)
                        it
                    }
                }
        }
            .doOnNext { foldersToCache ->
                val allIds = folders.map { it.id }

                CrashReporter.log("NEW_SYNC", "getSubFolders")

                // Only ids not yet cached are added, so existing entries are never overwritten.
                // With A and B cached and a result of A and C, only C is added. Items the local
                // fallback already put in the cache count as cached, and the parent is recorded
                // either way.
                cacheFolders(folderId, foldersToCache.filter { it.id !in allIds })
            }
    }

    override fun getFolders(folderId: String): Observable<List<FolderItem>> {
        // The filter runs at subscription, so it reflects the cache at that moment. A parent never
        // recorded goes through getSubfolders with only the id.
        return if (parentFolderIds.contains(folderId)) Observable.fromCallable { folders.filter { it.parentId == folderId } }
        else getSubfolders(folderId)
    }

    /**
     * Only the in-memory cache changes; the DAO keeps the folder.
     */
    override fun remove(folderId: String): Observable<Unit> = Observable.fromCallable { removeFolderById(folderId) }

    /**
     * The DAO rows are cleared before the in-memory sets, once for each user the stream emits.
     */
    override fun clear(): Observable<Unit> = userProvider.loadUser().doOnNext { folderDao.clearFolders(it.id) }.doOnNext { folders.clear(); parentFolderIds.clear() }.map {}

    override fun getFolder(
        folderId: String
    ): Single<FolderItem> {
        CrashReporter.log("NEW_SYNC", "getFolderCached. AllFoldersSize: ${folders.size}")
        // first throws when no cached item has this id, and that reaches the subscriber as an
        // error. Nothing is loaded on a miss.
        return Single.fromCallable { folders.first { it.id == folderId } }
    }

    /**
     * Reads the locally stored children of "966" and records "966" as a loaded parent.
     */
    fun getSystemFolders() = getFolderPrefix("966").doOnNext {
        CrashReporter.log("NEW_SYNC", "getSystemFolders")

        cacheFolders("966", it)
    }

    override fun saveFolder(folderItem: FolderItem): Observable<Unit> = Observable.fromCallable {
        // Removing by id first keeps one entry per id, even when the new item differs in other
        // fields.
        folders.removeAll { it.id == folderItem.id }
        folders.add(folderItem)
    }

    override fun getAllFolders(): Observable<List<FolderItem>> = loadAllUserFolders()

    /**
     * Loads all folders again from the API rather than filtering the cache.
     */
    override fun getChildren(teamId: String) = loadAllUserFolders().map { folders -> folders.filter { it.teamId == teamId } }

    private fun pruneFolders(folders: List<FolderItem>) {
        // System folders, as judged by FolderTypes, are never pruned.
        val removed = this.folders.filter { !FolderTypes.isSystemFolder(it.id) && it.id !in folders.map { f -> f.id } }
        this.folders.removeAll(removed)
        parentFolderIds.removeAll(removed.map { it.parentId })
    }

    override fun flush(): Observable<Unit> {
        CrashReporter.log("NEW_SYNC", "Folders sync started")
        // The tree is cached only after the root folder arrives from the API. The step completes
        // when FolderTypes.observeFolders emits.
        return initFolder().flatMap { folder -> initFolders(folder) }
    }

    private fun initFolders(folder: Folder): Observable<Unit> = Observable.fromCallable {
        // The top-level entries are added under "966", followed by the descendants produced by
        // flattenFolders.
        val folders = folder.folders.map { toFolderEntry(it, "966") } + folder.folders.map { it.flattenFolders() }.flatten()

        CrashReporter.log("NEW_SYNC", "initFolders")

        cacheFolders("966", folders)
    }
        .flatMap { cacheInnerFolders(folder) }
        .flatMap { FolderTypes.observeFolders().map {} }

    private fun initFolder(): Observable<Folder> {
        return folderApi.getFolders()
    }

    private fun cacheInnerFolders(folder: Folder): Observable<Unit> {
        // Only top-level folders whose names equal one of these four FolderType labels are written
        // to the DAO. All of them go under parent "966" and are not available offline.
        val folders = folder.folders.filter {
            it.name == FolderType.DOCUMENTS.label ||
                it.name == FolderType.ARCHIVE.label ||
                it.name == FolderType.TEMPLATES.label ||
                it.name == FolderType.TRASH_BIN.label
        }.map {
            FolderLocalV2(
                id = it.id, created = it.created, name = it.name, userId = it.userId, parentId = "966",
                teamId = null, teamName = null, availableOffline = false
            )
        }

        // The write runs when this method is called, which is when the preceding step emits, not
        // when the returned stream is subscribed.
        folderDao.saveFolders(folders)
        return Unit.unitSingle()
    }

    private fun InnerFolderInfo.flattenFolders(): List<FolderItem> {
        // Walks depth-first, adding each child before its own descendants and using the enclosing
        // folder's id as parent. A holding B holding C yields B under A, then C under B. A itself
        // is not included, and null subFolders gives an empty list.
        return mutableListOf<FolderItem>().apply {
            subFolders?.let {
                it.forEach { f ->
                    add(toFolderEntry(f, id))
                    addAll(f.flattenFolders())
                }
            }
        }
    }

    private fun getFolderPrefix(parentId: String): Observable<List<FolderItem>> {
        // DAO errors become an empty list. The items are added to the cache without recording
        // parentId, so getFolders will still load that parent again.
        return userProvider.loadUser().flatMapSingle { folderDao.getFolders(it.id, parentId) }.map { it.map { f -> toFolderItem(f) } }
            .onErrorReturn { emptyList() }
            .doOnNext {
                folders.addAll(it)
            }
    }

    private fun loadAllUserFolders(): Observable<List<FolderItem>> {
        return userProvider.loadUser().flatMap { user ->
            getAllFoldersOfUser(user.id)
        }.doOnNext { folders ->
            CrashReporter.log("NEW_SYNC", "getAllUserFolders")
            // Top-level and shared folders alike are cached with "966" as the parent key.
            cacheFolders("966", folders)
        }
    }

    private fun getAllFoldersOfUser(userId: String): Observable<List<FolderItem>> {
        // zip pairs the root folder with the shared folders and emits only once both have emitted.
        return Observable.zip(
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
            addAll(folder.folders.map { toFolderEntry(it, "966") })

            addAll(sharedFolders.innerFolders.map { toFolderEntry(it, "966") })
        }
    }

    override fun setSelected(folderId: String, isSelected: Boolean): Observable<Unit> {
        val cachedFolder = folders.find { it.id == folderId }
        // A cache miss costs an API call. The fetched item, which has no team data, is then cached
        // under its own parent.
        val folderSource = if (cachedFolder == null) {
            folderApi.getFolder(folderId).map { folder ->
                FolderItem(folder.id, folder.parentId, folder.userId, folder.name, folder.created, folder.totalDocuments, null, null)
            }.doOnNext { folder ->
                CrashReporter.log("NEW_SYNC", "changeOfflineAvailability")
                cacheFolders(folder.parentId, listOf(folder))
            }
        } else {
            Observable.just(cachedFolder)
        }
        // Only the local row carries the offline flag; the cached FolderItem is left unchanged.
        return folderSource.map { folder ->
            FolderLocalV2(folder.id, folder.created, folder.name, folder.userId, folder.parentId, folder.teamId, folder.teamName, availableOffline = isSelected)
        }.flatMap { localFolder ->
            Observable.fromCallable {
                folderDao.saveFolder(localFolder)
            }
        }
    }
}
