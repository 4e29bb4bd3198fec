package s8

import com.box.androidsdk.content.BoxApiFile
import com.box.androidsdk.content.models.BoxSession as SdkSession
import u8.BoxApiClient
import u8.BoxFile
import java.io.File

/**
 * File requests of the signed-in Box user, through the Box SDK's file API.
 */
class BoxFileDownloader(private val apiClient: BoxApiClient) {

    private val files get() = BoxApiFile(SdkSession(apiClient.context))

    fun getFileInfo(fileId: String): BoxResponse<BoxFile> {
        val info = files.getInfoRequest(fileId).send()
        return BoxResponse(BoxFile(info.getId(), info.getName()))
    }

    fun download(target: File, fileId: String): BoxResponse<File> =
        BoxResponse(files.getDownloadRequest(target, fileId).send().getOutputFile())

    fun upload(file: File, folderId: String): BoxResponse<BoxFile> {
        val uploaded = files.getUploadRequest(file, folderId).send()
        return BoxResponse(BoxFile(uploaded.getId(), uploaded.getName()))
    }
}
