package api

import app.network.api.MeltaDexApiService
import com.meltadex.network.responses.folders.InnerFolderInfo
import kotlinx.coroutines.rx2.awaitFirst

/**
 * [FolderApi] over the app's REST service: the subfolders of a folder are the folders its
 * listing holds.
 */
class ServiceFolderApi(private val service: MeltaDexApiService) : FolderApi {
    override suspend fun getSubfolders(id: String): List<InnerFolderInfo> =
        service.getFolder(id).awaitFirst().folders
}
