package app.folders3

import com.meltadex.app.data.entity.FolderLocal

import f90.s
import f90.z

/**
 * Interface for Folder repository operations.
 */
interface FolderRepository {
    
    /**
     * Returns a z stream, unlike the s-returning reads below, so callers handle the two types
     * differently.
     */
    fun observeFolders(userId: String): z<List<FolderLocal>>
    
    fun getFolders(userId: String, parent_id: String): s<List<FolderLocal>>
    
    fun getRootFolderId(): String
    
    fun getUserId(): String
    
    fun getCurrentFolderId(): String
    
    /**
     * Stored current folder is read back by getCurrentFolderId, not by getSelectedFolderId.
     */
    fun setCurrentFolderId(folderId: String)
    
    fun getSelectedFolderId(): String
    
    fun insertFolders(folders: List<FolderLocal>): s<Unit>
    
    fun updateFolders(folders: List<FolderLocal>): s<Unit>
    
    /**
     * These mutations return nothing, so callers get no completion signal from them.
     */
    fun deleteFolder(folderId: String)
    
    fun markFolderSynced(folderId: String)
    
    fun unlinkFolder(folderId: String)
    
    fun renameFolder(folderId: String, newName: String): s<Unit>
}
