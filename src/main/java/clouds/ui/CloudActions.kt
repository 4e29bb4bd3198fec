/*
 * Declares the commands a folder screen sends to its host: open, create and upload, plus goBack2
 * and renameItem.
 */
package clouds.ui

import app.cloud2.DriveItem
import app.cloud2.TypedEntry

interface CloudActions {
    fun openFolder(folder : DriveItem.DriveFolder)
    fun createFolder(name: String)
    fun addFile(fileName: String,
                filePath: String,
                folderId:String,
                analyticsData: TypedEntry
    )
    fun goBack2()
    fun renameItem(fileId: String, folderToStoreFile: String)
}
