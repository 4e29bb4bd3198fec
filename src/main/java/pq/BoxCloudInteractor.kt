package pq

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import com.meltadex.clouds.CloudInteractor
import io.reactivex.Observable
import app.util2.subscribeCompletableOnIoMain
import app.util2.subscribeObservableOnIoMain
import app.cloud2.DriveItem
import app.cloud2.DriveItem.DriveFile
import app.cloud2.DriveItem.DriveFolder
import app.cloud2.FileAction
import app.cloud2.FileRequest
import u8.BoxFile
import u8.BoxFolderItem
import u8.BoxItem
import java.io.File
import java.util.Locale

/**
 * Cloud interactor for Box cloud.
 *
 * @param context is used to initialize and perform [BoxCloudClient] requests
 */
class BoxCloudInteractor(
    settings: BoxCloudSettings,
    context: Context
) : CloudInteractor() {

    /**
     * root folder for Box cloud.
     */
    private val boxSource: DriveFolder = DriveFolder("Box", "0")

    /**
     * inner cloud client for performing operations.
     */
    private val cloudClient by lazy { BoxCloudClient(context, settings) }

    /**
     * Always the Box root, "0", whatever folder was last loaded.
     */
    override fun getCurrentFolderRef(): DriveFolder = boxSource

    private val apiClient: BoxCloudClient
        get() = cloudClient

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //no - op
    }

    // runs the first request once the login flow is subscribed
    override fun login(firstRequest: FileAction, activity: Activity): Observable<FileRequest> =
            super.login(firstRequest, activity)
                    .doOnSubscribe {
                        // The request starts as a side effect of subscribing, so every new
                        // subscription starts it again.
                        when (firstRequest) {
                            is FileAction.LoadFolder -> handleListRequest(firstRequest)
                            is FileAction.UploadFile -> handleUploadRequest(firstRequest)
                            is FileAction.DownloadFile -> handleSearchRequest(firstRequest)
                            is FileAction.CreateFolder -> handleFolderRequest(firstRequest)
                            is FileAction.Empty -> handleLogout()
                        }
                    }

    /**
     * handle request to create a new folder.<br>
     *      1) call [BoxCloudClient.copyFile] to create folder.<br>
     *      2) call [BoxCloudClient.listFiles] to obtain list of files in current folder.
     *
     * @param action is create folder action with parameters.
     */
    private fun handleFolderRequest(action: FileAction.CreateFolder) {
        // Refreshes the parent folder's listing after creation so the result includes the new
        // folder.
        apiClient.copyFile(action.folderName, action.parentFolderId)
                .andThen(apiClient.listFiles(action.parentFolderId))
                .subscribeObservableOnIoMain(
                        {
                            resultSubject.onNext(FileRequest.CreateFolder(it.toCloudItems()))
                        },
                        resultSubject::onError
                )
    }

    /**
     * handle request to download file.<br>
     *      1) call [BoxCloudClient.downloadFile] to obtain file content from cloud.<br>
     *
     * @param action is download file action with parameters.
     */
    private fun handleSearchRequest(action: FileAction.DownloadFile) {
        apiClient.downloadFile(action.fileId, action.folderToStoreFile)
                .subscribeObservableOnIoMain(
                        {
                            resultSubject.onNext(FileRequest.DownloadFile(it))
                        },
                        resultSubject::onError
                )
    }

    /**
     * handle request to get content of specified folder.<br>
     *      1) call [BoxCloudClient.listFiles] to obtain list of files in current folder.<br>
     *      2) call [BoxCloudClient.login] if user is not logged in.
     *
     * @param action is load folder action with parameters, containing:<br>
     *      - the folder, which DriveItem.DriveFile are shown / to be shown.<br>
     *      - identifier of the folder, which content to load.
     */
    private fun handleListRequest(action: FileAction.LoadFolder) {
        val request = apiClient.listFiles(action.folderId)
        // Logs in first only when the tokens are missing, then loads the folder.
        when {
            apiClient.isAuthenticated() -> request
            else -> apiClient.login().andThen(request)
        }.subscribeObservableOnIoMain(
                {
                    resultSubject.onNext(FileRequest.LoadFolder(action.cloudFolder, it.toCloudItems()))
                },
                resultSubject::onError
        )
    }

    /**
     * handle request to logout.<br>
     *      1) call [BoxCloudClient.logout] to logout user from cloud.
     */
    private fun handleLogout() {
        apiClient.logout()
                .subscribeCompletableOnIoMain(
                        {
                            resultSubject.onNext(FileRequest.Empty)
                        },
                        resultSubject::onError
                )
    }

    /**
     * handle request to upload file.<br>
     *      1) call [BoxCloudClient.uploadFile] to upload file to cloud.<br>
     *      2) call [BoxCloudClient.listFiles] to obtain list of files in current folder.
     *
     * @param action is upload file action with parameters, containing:<br>
     *      - name of the file in local storage.<br>
     *      - path to the file in local storage.<br>
     *      - analytics data, passed back with the result.<br>
     *      - identifier of the folder to which file will be uploaded.
     */
    private fun handleUploadRequest(action: FileAction.UploadFile) {
        // Lists the target folder after the upload completes, so the renamed file appears in the
        // result.
        val uploaded = apiClient.uploadFile(action.fileName, File(action.filePath), action.folderId)
                .andThen(apiClient.listFiles(action.folderId))
        uploaded.subscribeObservableOnIoMain(
                {
                    resultSubject.onNext(FileRequest.UploadFile(it.toCloudItems(), action.analyticsData))
                },
                resultSubject::onError
        )
    }

    /**
     * convert Box [BoxItem] to DriveItem.<br>
     * mime type for files is obtained from extension.
     *
     * @return DriveItem list
     */
    private fun List<BoxItem>.toCloudItems(): List<DriveItem> {
        val result = mutableListOf<DriveItem>()
        forEach {
            // Items that are neither folders nor files are dropped from the result.
            if (it is BoxFolderItem) {
                result.add(DriveFolder(it.name, it.id))
            }
            if (it is BoxFile) {
                // A name without a dot uses the whole name as its extension.
                val ext = it.name.substringAfterLast(".")
                // An unknown extension gives an empty mime type instead of null.
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: ""
                result.add(DriveFile(it.name, it.id, mimeType.lowercase(Locale.getDefault())))
            }
        }
        return result.toList()
    }
}
