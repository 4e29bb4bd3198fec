package app.folders3

import com.meltadex.app.data.entity.FolderLocal

import io.reactivex.Observable
import io.reactivex.Single

/**
 * Interface for Folder repository operations.
 */
interface FolderRepository {
    
    /**
     * Returns a Single stream, unlike the Observable-returning reads below, so callers handle the two types
     * differently.
     */
    fun observeFolders(userId: String): Single<List<FolderLocal>>
    
    fun getFolders(userId: String, parent_id: String): Observable<List<FolderLocal>>
    
    fun getRootFolderId(): String
    
    fun getUserId(): String
    
    fun getCurrentFolderId(): String
    
    /**
     * Stored current folder is read back by getCurrentFolderId, not by getSelectedFolderId.
     */
    fun setCurrentFolderId(folderId: String)
    
    fun getSelectedFolderId(): String
    
    fun deleteFolders(folders: List<FolderLocal>): Observable<Unit>
    
    fun updateFolders(folders: List<FolderLocal>): Observable<Unit>
    
    /**
     * These mutations return nothing, so callers get no completion signal from them.
     */
    fun deleteFolder(folderId: String)
    
    fun markFolderSynced(folderId: String)
    
    fun unlinkFolder(folderId: String)
    
    fun renameFolder(folderId: String, newName: String): Observable<Unit>
}
