package app.folderentries

import app.folder2.SortSettings
import f90.s
import f90.z

/**
 * Folder persistence. Operations return deferred results of the s and z types; getFolder yields
 * null when no folder has the id.
 */
interface FolderStore {
    fun getFolders(parentId: String): s<List<FolderItem>>
    fun getAllFolders(): s<List<FolderItem>>
    fun getFolder(id: String): z<FolderItem?>
    fun clear(): s<Unit>
    fun saveFolder(folder: FolderItem): s<Unit>
    /**
     * sortSettings defaults to null, letting the implementation choose the order.
     */
    fun getSubfolders(parentId: String, sortSettings: SortSettings? = null): s<List<FolderItem>>
    fun flush(): s<Unit>
    fun getChildren(parentId: String): s<List<FolderItem>>
    fun setSelected(id: String, selected: Boolean): s<Unit>
    fun remove(id: String): s<Unit>
}
