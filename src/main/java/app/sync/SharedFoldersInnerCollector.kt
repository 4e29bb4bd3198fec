/*
 * Appends the inner folders of a SharedFolders response to a caller-owned list and returns
 * addAll's result, which is true only when an element was added.
 */
package app.sync

import com.meltadex.network.responses.folders.InnerFolderInfo
import com.meltadex.network.responses.folders.SharedFolders

internal class SharedFoldersInnerCollector(
    private val collected: MutableList<InnerFolderInfo>,
) : (SharedFolders) -> Boolean {
    override fun invoke(folders: SharedFolders): Boolean {
        return collected.addAll(folders.innerFolders)
    }
}
