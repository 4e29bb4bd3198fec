/*
 * Appends a folder's inner folders to a caller-owned list and returns addAll's result, which is
 * true only if the list changed.
 */
package app.sync

import com.meltadex.network.responses.folders.Folder
import com.meltadex.network.responses.folders.InnerFolderInfo

internal class FolderInnerCollector(
    private val collected: MutableList<InnerFolderInfo>,
) : (Folder) -> Boolean {
    override fun invoke(folder: Folder): Boolean {
        return collected.addAll(folder.folders)
    }
}
