package app.folders

import io.reactivex.Single

interface FolderRepository {
    fun searchFolders(userId: String, teamId: String): Single<List<FolderLocalV2>>
    /**
     * forceUpdate asks for fresh data instead of any cached copy.
     */
    fun fetchFolders(userId: String, teamId: String, forceUpdate: Boolean): Single<List<FolderLocalV2>>
    fun saveFolders(folders: List<FolderLocalV2>)
    fun removeFolder(folderId: String)
    fun saveFolder(folder: FolderLocalV2)
}
