/*
 * Ignores its Boolean argument and saves each captured inner folder's name and id through the
 * repository, in list order.
 */
package app.sync

import com.meltadex.network.responses.folders.InnerFolderInfo

internal class InnerFolderNameSaver(
    private val innerFolders: List<InnerFolderInfo>,
    private val repository: SyncRepository,
) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {
        innerFolders.forEach { repository.saveInnerFolder(it.name, it.id) }
    }
}
