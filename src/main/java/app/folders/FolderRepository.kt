package app.folders

import f90.z

internal interface FolderRepository {
    fun searchFolders(userId: String, teamId: String): z<List<FolderLocalV2>>
    /**
     * forceUpdate asks for fresh data instead of any cached copy.
     */
    fun fetchFolders(userId: String, teamId: String, forceUpdate: Boolean): z<List<FolderLocalV2>>
    fun saveFolders(folders: List<FolderLocalV2>)
    fun removeFolder(folderId: String)
    fun saveFolder(folder: FolderLocalV2)
}
