// Stand-in for com.box:box-android-sdk (not served): the folder and file APIs of a signed-in session. The Box
// cloud is a folder of this machine: the system property meltadex.cloud.box, by default box-cloud in the
// temp dir. An item's id is its path under that folder ("0" is the root folder).
package com.box.androidsdk.content

import com.box.androidsdk.content.models.BoxSession
import com.box.androidsdk.content.requests.BoxRequestsFile
import com.box.androidsdk.content.requests.BoxRequestsFolder
import java.io.File

object BoxCloud {
    fun root(): File = File(
        System.getProperty("meltadex.cloud.box")
            ?: File(System.getProperty("java.io.tmpdir"), "box-cloud").path
    )

    fun item(id: String): File = if (id == "0") root() else File(root(), id)

    fun id(file: File): String = file.relativeTo(root()).path
}

class BoxApiFolder(private val session: BoxSession) {
    fun getItemsRequest(id: String) = BoxRequestsFolder.GetFolderItems(id, session)

    fun getCreateRequest(parentId: String, name: String) = BoxRequestsFolder.CreateFolder(parentId, name, session)
}

class BoxApiFile(private val session: BoxSession) {
    fun getInfoRequest(id: String) = BoxRequestsFile.GetFileInfo(id, session)

    fun getDownloadRequest(target: File, fileId: String) = BoxRequestsFile.DownloadFile(target, fileId, session)

    fun getUploadRequest(file: File, destinationFolderId: String) =
        BoxRequestsFile.UploadFile(file, destinationFolderId, session)
}
