package app.folders3

import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.app.data.entity.FolderLocal

import f90.b_2
import f90.s
import f90.z

/**
 * Interface for Document repository operations.
 */
interface DocumentRepository {
    
    fun observeAll(): s<List<DocumentLocal>>
    
    fun observeByFolder(folderId: String): s<List<DocumentLocal>>
    
    fun observeByPartialId(partialId: String): s<List<DocumentLocal>>

    fun observeIdsByOwnerId(userId: String): s<List<String>>

    /**
     * Takes folder and status lists; how an empty filter list is treated is up to the
     * implementation.
     */
    fun observeFilteredDocumentsIds(
        userId: String,
        foldersId: List<String>,
        statuses: List<String>
    ): s<List<String>>

    fun observeFilteredDocumentsCount(
        userId: String,
        folderIds: List<String>
    ): s<Int>
    
    fun observeByOwnerId(userId: String): s<List<DocumentLocal>>

    fun countByOwnerId(
        userId: String
    ): s<Int>

    /**
     * Returns one count per input folder, so results align with the input list by position.
     */
    fun countByFolders(
        folders: List<FolderLocal>
    ): s<List<Int>>
    
    /**
     * Returns a non-null value directly rather than a stream, so a missing id must be handled by
     * the implementation.
     */
    fun getById(documentId: String): DocumentLocal
    
    fun findByIds(documentIds: List<String>): z<List<DocumentLocal>>
    
    fun findById(documentId: String): z<DocumentLocal>
    
    /**
     * Returns one Long per inserted document.
     */
    fun insert(documents: List<DocumentLocal>): s<List<Long>>
    
    fun update(document: DocumentLocal)
    
    fun updateMany(documents: List<DocumentLocal>)
    
    fun delete(documents: List<DocumentLocal>)
    
    fun deleteById(documentId: String): b_2
    
    /**
     * Takes a child folder id plus a list of folder ids and returns b_2, not s, like the other
     * deletes.
     */
    fun removeInFolder(
        childFolderId: String,
        folderIds: List<String>
    ): b_2
    
    fun deleteAll(): b_2
    
    fun getUnsynced(): s<List<DocumentLocal>>
}
