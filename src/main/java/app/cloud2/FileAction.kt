/*
 * Represents drive operations as sealed values, one per kind; Empty carries no data.
 */
package app.cloud2

sealed class FileAction {

    object Empty : FileAction()

    data class CreateFolder(val folderName: String, val parentFolderId: String) : FileAction()

    data class DownloadFile(val fileId: String, val folderToStoreFile: String) : FileAction()

    data class UploadFile(
        val fileName: String,
        val filePath: String,
        val folderId: String,
        val analyticsData: TypedEntry
    ) : FileAction()

    data class LoadFolder(
        val cloudFolder: DriveItem.DriveFolder
    ) : FileAction() {
        /**
         * Copied from the folder at construction and, being declared in the body, left out of
         * equals and toString.
         */
        val folderId = cloudFolder.id
    }
}
