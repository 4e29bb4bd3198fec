package api

import com.meltadex.network.responses.folders.InnerFolderInfo

/**
 * Server-side folder lookups that the folder name check needs.
 */
interface FolderApi {
    /** The direct subfolders of the folder [id]. */
    suspend fun getSubfolders(id: String): List<InnerFolderInfo>
}
