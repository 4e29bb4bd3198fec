/*
 * Sealed values with the same case names as FileAction, carrying drive item lists, a file path, or
 * a folder with its items.
 */
package app.cloud2

sealed class FileRequest {

    object Empty : FileRequest()

    data class CreateFolder(val items: List<DriveItem>) : FileRequest()

    data class DownloadFile(val filePath: String) : FileRequest()

    data class UploadFile(
        val items: List<DriveItem>,
        val analyticsData: TypedEntry
    ) : FileRequest()

    data class LoadFolder(
        val cloudFolder: DriveItem.DriveFolder,
        val items: List<DriveItem>
    ) : FileRequest()
}
