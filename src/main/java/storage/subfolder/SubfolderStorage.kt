/*
 * Declares suspend operations to save, prune, rename, read and delete LocalSubfolder records, so
 * callers stay independent of how storage is done.
 */
package storage.subfolder

import mz.LocalSubfolder

interface SubfolderStorage {
    suspend fun updateOrInsertSubfolders(subfolders: List<LocalSubfolder>)
    suspend fun deleteUnknownSubfolders(groupId: String, knownIds: List<String>)
    suspend fun renameSubfolder(id: String, name: String)

    suspend fun getSubfolders(parentId: String): List<LocalSubfolder>
    suspend fun getSubfolder(id: String): LocalSubfolder?

    suspend fun deleteSubfolder(id: String)
}
