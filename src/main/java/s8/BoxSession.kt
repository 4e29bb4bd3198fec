package s8

import com.box.androidsdk.content.BoxApiFolder
import u8.BoxApiClient
import u8.BoxFile
import u8.BoxFolderContents
import u8.BoxFolderItem
import u8.BoxItem
import com.box.androidsdk.content.models.BoxFolder as SdkFolder
import com.box.androidsdk.content.models.BoxItem as SdkItem
import com.box.androidsdk.content.models.BoxSession as SdkSession

/**
 * The result of one Box request.
 */
class BoxResponse<T>(val result: T)

/**
 * Folder requests of the signed-in Box user, through the Box SDK's folder API; a request of a
 * user who is not signed in fails.
 */
class BoxSession(private val apiClient: BoxApiClient) {

    fun getFolder(folderId: String): BoxResponse<BoxFolderContents> =
        BoxResponse(BoxFolderContents(folders(apiClient).getItemsRequest(folderId).send().map { it.toItem() }))

    fun createFolder(parentFolderId: String, folderName: String): BoxResponse<BoxFolderItem> {
        val folder = folders(apiClient).getCreateRequest(parentFolderId, folderName).send()
        return BoxResponse(BoxFolderItem(folder.getId(), folder.getName()))
    }
}

private fun folders(apiClient: BoxApiClient) = BoxApiFolder(SdkSession(apiClient.context))

internal fun SdkItem.toItem(): BoxItem =
    if (this is SdkFolder) BoxFolderItem(getId(), getName()) else BoxFile(getId(), getName())
