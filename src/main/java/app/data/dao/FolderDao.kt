/*
 * Declares folder storage per local user: lookups by parent, team, id or system flag, plus bulk
 * insert, bulk delete and rename.
 */
package app.data.dao

import com.meltadex.app.data.entity.FolderLocal
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

interface FolderDao {

    fun getChildFolders(localUserId: String, parentId: String): Single<List<FolderLocal>>

    fun deleteByLocalUserId(localUserId: String): Int

    /**
     * Returns a Flowable rather than a Single, so it can emit more than one list over time.
     */
    fun observeSystemFolders(localUserId: String, systemFolder: Boolean): Flowable<List<FolderLocal>>

    fun updateName(name: String, folderId: String)
    
    fun insert(folderLocal: List<FolderLocal>)

    fun delete(folderLocal: List<FolderLocal>)

    fun getFoldersByUser(localUserId: String): Single<List<FolderLocal>>

    fun getFolderById(folderId: String): Maybe<FolderLocal>

    fun getTeamFolders(localUserId: String, teamId: String): Single<List<FolderLocal>>
}
