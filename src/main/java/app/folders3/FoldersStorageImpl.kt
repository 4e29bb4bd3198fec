/*
 * Serves folder reads and writes for the current user. Folder rows come from folderApi, an SDL
 * query acts as a fallback for single folders, and document counts come from dao. Four folder ids
 * live as strings in one SharedPreferences file, each key written by one method and read by one
 * other. Several methods resolve the user through userProvider first and then query by its id.
 * Removing a user's folders deletes the rows and then clears that whole file.
 */
package app.folders3

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.meltadex.app.data.entity.FolderLocal
import app.abtest.SdlSyncConfig
import app.data.dao.FolderDao
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Observable
import io.reactivex.Single
import app.folderentries.FolderItem
import app.folderentries.FolderStore
import app.guard.AccessPolicy
import kotlin.jvm.functions.Function1
import app.preferences.PreferencesProvider
import app.settings.SettingsStore as SdlApi
import app.session2.UserRepository
import app.folder2.SortSettings

@SuppressLint("ApplySharedPref")
class FoldersStorageImpl(
    private val dao: DocumentRepository,
    private val userProvider: UserRepository,
    private val prefsProvider: PreferencesProvider,
    private val folderApi: FolderDao,
    private val sdlApi: SdlApi
) : FolderRepository, FolderStore, AccessPolicy {

    /**
     * Resolved anew on every access with blockingGet, so each getter and setter blocks the calling
     * thread until the provider yields the file.
     */
    private val preferencesFile: SharedPreferences
        get() = prefsProvider.getPreferences(SHARED_PREFERENCES_NAME).blockingGet()

    /**
     * Reads the key that markFolderSynced writes; empty when unset.
     */
    override fun getRootFolderId(): String {
        return preferencesFile.getString(TRASH_BIN_FOLDER_ID_KEY, "").orEmpty()
    }

    /**
     * Reads the key that unlinkFolder writes; empty when unset.
     */
    override fun getUserId(): String {
        return preferencesFile.getString(TEMPLATE_FOLDER_ID_KEY, "").orEmpty()
    }

    /**
     * Reads the key that deleteFolder writes; when nothing is stored the result is "-1", so
     * isAllowed then matches only the folder id "-1".
     */
    override fun getSelectedFolderId(): String {
        return preferencesFile.getString(MAIN_DOCUMENTS_FOLDER_ID_KEY, ANY_NOT_EXIST_ID) ?: ANY_NOT_EXIST_ID
    }

    override fun getCurrentFolderId(): String {
        return preferencesFile.getString(ARCHIVE_FOLDER_ID_KEY, "").orEmpty()
    }

    /**
     * commit blocks until the value is written to disk; the ApplySharedPref suppression covers
     * this and the other commit calls.
     */
    override fun setCurrentFolderId(folderId: String) {
        preferencesFile.edit().putString(ARCHIVE_FOLDER_ID_KEY, folderId).commit()
    }

    override fun deleteFolder(folderId: String) {
        preferencesFile.edit().putString(MAIN_DOCUMENTS_FOLDER_ID_KEY, folderId).commit()
    }

    override fun unlinkFolder(folderId: String) {
        preferencesFile.edit().putString(TEMPLATE_FOLDER_ID_KEY, folderId).commit()
    }

    override fun markFolderSynced(folderId: String) {
        preferencesFile.edit().putString(TRASH_BIN_FOLDER_ID_KEY, folderId).commit()
    }

    /**
     * Takes only the first emission of the system folder stream and errors if that stream
     * completes without emitting.
     */
    override fun observeFolders(userId: String): Single<List<FolderLocal>> {
        return folderApi.observeSystemFolders(userId, true).firstOrError()
    }

    override fun isAllowed(folderId: String): Boolean {
        return getSelectedFolderId() == folderId
    }

    /**
     * The child query goes through getFolders, so it is subscribed on the io scheduler; a query
     * starts for each user value loadUserWithDefault emits.
     */
    override fun getSubfolders(parentId: String, sortSettings: SortSettings?): Observable<List<FolderItem>> {
        return userProvider.loadUserWithDefault()
            .flatMap { user -> getFolders(user.id, parentId) }
            .map { list -> list.map(::toFolderItem) }
    }

    /**
     * A folder found locally goes to SubfolderFetcher, which may swap it for the SDL copy; a
     * folder missing locally falls straight back to getSubfolderSDL.
     */
    override fun getFolder(folderId: String): Single<FolderItem> {
        return folderApi.getFolderById(folderId)
            .map { folder -> toFolderItem(folder) }
            .flatMap<FolderItem> { SubfolderFetcher(folderId, this).invoke(it) }
            .switchIfEmpty(getSubfolderSDL(folderId))
    }

    /**
     * Same child query as getSubfolders but with no scheduler switch, so it runs on the thread
     * that subscribes.
     */
    override fun getChildren(folderId: String): Observable<List<FolderItem>> {
        return getCachedFolders(folderId).map { list -> list.map(::toFolderItem) }
    }

    override fun getAllFolders(): Observable<List<FolderItem>> {
        return userProvider.getUserOrDefault()
            .flatMap { user -> observeFolders(user.id) }
            .map { list -> list.map(::toFolderItem) }
            .toObservable()
    }

    override fun remove(folderId: String): Observable<Unit> {
        return Observable.just(Unit)
    }

    override fun setSelected(folderId: String, selected: Boolean): Observable<Unit> {
        return Observable.just(Unit)
    }

    override fun saveFolder(folder: FolderItem): Observable<Unit> {
        return Observable.just(Unit)
    }

    override fun flush(): Observable<Unit> {
        return Observable.just(Unit)
    }

    override fun getFolders(userId: String, parentId: String): Observable<List<FolderLocal>> {
        return folderApi.getChildFolders(userId, parentId).toObservable().subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }

    override fun getFolders(folderId: String): Observable<List<FolderItem>> {
        return getSubfolders(folderId)
    }

    /**
     * No scheduler is set, so updateName runs on the subscribing thread.
     */
    override fun renameFolder(folderId: String, name: String): Observable<Unit> {
        return Observable.fromCallable { folderApi.updateName(name, folderId) }
    }

    override fun clear(): Observable<Unit> {
        return userProvider.loadUserWithDefault()
            .flatMap { user -> removeFoldersByUser(user.id) }
    }

    override fun deleteFolders(folders: List<FolderLocal>): Observable<Unit> {
        // An empty list completes at once, with no count queries and no delete.
        if (folders.isEmpty()) return Observable.just(Unit)
        // One count query per folder: three folders give three countByFolders calls, each with a
        // one-item list.
        val countFlows = folders.map { folder -> dao.countByFolders(listOf(folder)) }
        // The delete is not sequenced after the counts: zip subscribes to both sources and emits
        // one Unit once each has produced a value, discarding the values; if a count stream
        // completes without emitting, no Unit is emitted.
        return Observable.zip(
            arrayListOf(
                Observable.zip(countFlows) { _ -> },
                Observable.fromCallable { folderApi.delete(folders) }
            )
        ) { _ -> }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }

    override fun updateFolders(folders: List<FolderLocal>): Observable<Unit> {
        return Observable.fromCallable { folderApi.insert(folders) }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }

    fun getCachedFolders(folderId: String): Observable<List<FolderLocal>> {
        return userProvider.loadUserWithDefault()
            .flatMap { user -> folderApi.getChildFolders(user.id, folderId).toObservable() }
    }

    /**
     * Fetches the user's folders on io, counts their documents, then deletes all that user's
     * folder rows and clears the whole preferences file; the delete and clear run once per value
     * countByFolders emits.
     */
    fun removeFoldersByUser(userId: String): Observable<Unit> {
        return folderApi.getFoldersByUser(userId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .flatMapObservable { folders -> dao.countByFolders(folders) }
            .flatMap { Observable.fromCallable { folderApi.deleteByLocalUserId(userId) } }
            .map {
                // apply writes asynchronously, unlike the commit calls in the setters, so the file
                // may not be cleared on disk yet.
                preferencesFile.edit().clear().apply()
            }
    }

    /**
     * Arguments are positional, so their order must match the FolderItem constructor.
     */
    private fun toFolderItem(folder: FolderLocal): FolderItem {
        return FolderItem(
            folder.id,
            folder.parentId,
            folder.userId,
            folder.name,
            folder.created,
            folder.documentsCount,
            folder.teamId,
            folder.teamName
        )
    }

    /**
     * Team id and name are always null in the SDL copy, and docCount is narrowed with toInt; any
     * exception from the query becomes an error of the returned Single.
     */
    private fun getSubfolderSDL(folderId: String): Single<FolderItem> {
        return Single.fromCallable {
            val sdl = sdlApi.accounts.getSubfolder(folderId).executeAsOne()
            FolderItem(
                sdl.id,
                sdl.parentId,
                sdl.ownerUserId,
                sdl.name,
                sdl.created,
                sdl.docCount.toInt(),
                null,
                null
            )
        }
    }

    // Loads the folder through SDL only for a non-system folder without a team name while the flag is off.
    private class SubfolderFetcher(
        private val folderId: String,
        private val storage: FoldersStorageImpl
    ) : Function1<FolderItem, MaybeSource<out FolderItem>> {
        override fun invoke(item: FolderItem): MaybeSource<out FolderItem> {
            val isSystem = FolderTypes.isSystemFolder(folderId)
            val hasTeamName = item.teamName?.isNotBlank() == true
            val isSdlEnabled = SdlSyncConfig.isEnabled()
            // A teamName of " " counts as blank, so for a non-system id with the flag off the item
            // is replaced by the SDL copy, which carries no team fields.
            return if (isSystem || hasTeamName || isSdlEnabled) {
                Maybe.just(item)
            } else {
                storage.getSubfolderSDL(folderId).toMaybe()
            }
        }
    }

    companion object {
        private const val MAIN_DOCUMENTS_FOLDER_ID_KEY = "MAIN_DOCUMENTS_FOLDER_ID_KEY"
        private const val TRASH_BIN_FOLDER_ID_KEY = "TRASH_BIN_FOLDER_ID_KEY"
        private const val ARCHIVE_FOLDER_ID_KEY = "ARCHIVE_FOLDER_ID_KEY"
        private const val TEMPLATE_FOLDER_ID_KEY = "TEMPLATE_FOLDER_ID_KEY"
        private const val ANY_NOT_EXIST_ID = "-1"
        private const val SHARED_PREFERENCES_NAME = "gxgq47ww45"

        private val EmptyOnError: (Throwable) -> Unit = { Observable.just(emptyList<Any>()) }
    }
}
