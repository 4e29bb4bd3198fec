package s8

import u8.BoxApiClient
import u8.BoxFile
import java.io.File

/**
 * File requests of a signed-in Box user; like [BoxSession], each fails with IOException here.
 */
class BoxFileDownloader(private val apiClient: BoxApiClient) {

    fun getFileInfo(fileId: String): BoxResponse<BoxFile> = unavailable(apiClient)

    fun download(target: File, fileId: String): BoxResponse<File> = unavailable(apiClient)

    fun upload(file: File, folderId: String): BoxResponse<BoxFile> = unavailable(apiClient)
}
