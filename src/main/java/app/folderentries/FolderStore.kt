/*
 * Declares reactive storage operations for folder records. Queries emit lists of FolderItem
 * through Observable, the single-folder lookup returns a Single, and writes such as save, remove,
 * selection, clear and flush emit Unit through Observable.
 */
package app.folderentries

import app.folder2.SortSettings
import io.reactivex.Observable
import io.reactivex.Single

interface FolderStore {
    fun getFolders(parentId: String): Observable<List<FolderItem>>
    fun getAllFolders(): Observable<List<FolderItem>>
    fun getFolder(id: String): Single<FolderItem>
    fun clear(): Observable<Unit>
    fun saveFolder(folder: FolderItem): Observable<Unit>
    /**
     * sortSettings defaults to null, so callers may leave it out.
     */
    fun getSubfolders(parentId: String, sortSettings: SortSettings? = null): Observable<List<FolderItem>>
    fun flush(): Observable<Unit>
    fun getChildren(parentId: String): Observable<List<FolderItem>>
    fun setSelected(id: String, selected: Boolean): Observable<Unit>
    fun remove(id: String): Observable<Unit>
}
