// Stand-in for com.box:box-android-sdk (not served): the requests of the folder and file APIs, run on the Box
// cloud folder (com.box.androidsdk.content.BoxCloud); send() fails with IOException like a refused request.
package com.box.androidsdk.content.requests

import com.box.androidsdk.content.BoxCloud
import com.box.androidsdk.content.models.BoxDownload
import com.box.androidsdk.content.models.BoxFile
import com.box.androidsdk.content.models.BoxFolder
import com.box.androidsdk.content.models.BoxIteratorItems
import com.box.androidsdk.content.models.BoxSession
import java.io.File
import java.io.IOException

private fun signedIn(session: BoxSession) {
    if (session.getAuthInfo()?.accessToken() == null) throw IOException("401 Unauthorized")
}

private fun existing(id: String, folder: Boolean): File {
    val file = BoxCloud.item(id)
    if (!file.canonicalPath.startsWith(BoxCloud.root().canonicalPath) || !file.exists() || file.isDirectory != folder) {
        throw IOException("404 Not Found: $id")
    }
    return file
}

class BoxRequestsFolder {
    class GetFolderItems(private val id: String, private val session: BoxSession) {
        fun send(): BoxIteratorItems {
            signedIn(session)
            val items = existing(id, true).listFiles().orEmpty().sortedBy { it.name }
                .map { if (it.isDirectory) BoxFolder(it) else BoxFile(it) }
            return BoxIteratorItems(items)
        }
    }

    class CreateFolder(private val parentId: String, private val name: String, private val session: BoxSession) {
        fun send(): BoxFolder {
            signedIn(session)
            val folder = File(existing(parentId, true), name)
            if (folder.exists() || !folder.mkdir()) throw IOException("409 Conflict: $name")
            return BoxFolder(folder)
        }
    }
}

class BoxRequestsFile {
    class GetFileInfo(private val id: String, private val session: BoxSession) {
        fun send(): BoxFile {
            signedIn(session)
            return BoxFile(existing(id, false))
        }
    }

    class DownloadFile(private val target: File, private val fileId: String, private val session: BoxSession) {
        fun send(): BoxDownload {
            signedIn(session)
            existing(fileId, false).copyTo(target, overwrite = true)
            return BoxDownload(target)
        }
    }

    class UploadFile(private val file: File, private val folderId: String, private val session: BoxSession) {
        fun send(): BoxFile {
            signedIn(session)
            val uploaded = File(existing(folderId, true), file.name)
            if (uploaded.exists()) throw IOException("409 Conflict: ${file.name}")
            return BoxFile(file.copyTo(uploaded))
        }
    }
}
