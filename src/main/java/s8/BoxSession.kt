package s8

import u8.BoxApiClient
import u8.BoxFolderContents
import u8.BoxFolderItem
import java.io.IOException

/**
 * The result of one Box request.
 */
class BoxResponse<T>(val result: T)

/**
 * Folder requests of a signed-in Box user. The Box SDK is not part of this build, so a request
 * fails with IOException: without a token because the user is not signed in, with one because
 * there is no Box connection.
 */
class BoxSession(private val apiClient: BoxApiClient) {

    fun getFolder(folderId: String): BoxResponse<BoxFolderContents> = unavailable(apiClient)

    fun createFolder(parentFolderId: String, folderName: String): BoxResponse<BoxFolderItem> =
        unavailable(apiClient)
}

internal fun unavailable(apiClient: BoxApiClient): Nothing {
    if (apiClient.accessToken == null) throw IOException("Box user is not signed in")
    throw IOException("Box connection is not available")
}
