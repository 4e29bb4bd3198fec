package app.data.dao

import com.meltadex.app.data.entity.FolderLocal
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

interface FolderDao {

    fun findFoldersByParent(folderId: String, userId: String): Single<List<FolderLocal>>

    fun countFolders(userId: String): Int

    /**
     * A Flowable, unlike the Single queries here, can emit again after its first result.
     */
    fun observeFolders(userId: String, isOffline: Boolean): Flowable<List<FolderLocal>>

    fun renameFolder(folderId: String, name: String)
    
    fun insertFolders(folder: List<FolderLocal>)

    fun deleteFolders(folders: List<FolderLocal>)

    fun findFolders(userId: String): Single<List<FolderLocal>>

    /**
     * Maybe allows a missing folder to complete without a value, instead of failing.
     */
    fun findFolder(folderId: String): Maybe<FolderLocal>

    /**
     * The argument order is userId then folderId, the reverse of findFoldersByParent.
     */
    fun findFoldersByUser(userId: String, folderId: String): Single<List<FolderLocal>>
}
