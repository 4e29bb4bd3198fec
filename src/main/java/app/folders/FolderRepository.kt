/*
 * Contract for storing folders locally per user: lookups by parent return RxJava Singles, while
 * save and clear calls return nothing.
 */
package app.folders

import io.reactivex.Single

interface FolderRepository {
    fun getFolders(userId: String, parentId: String): Single<List<FolderLocalV2>>
    /**
     * Only the folders whose available-offline flag equals [availableOffline].
     */
    fun getSubFolders(userId: String, parentId: String, availableOffline: Boolean): Single<List<FolderLocalV2>>
    fun saveFolders(folders: List<FolderLocalV2>)
    fun clearFolders(userId: String)
    fun saveFolder(folder: FolderLocalV2)
}
