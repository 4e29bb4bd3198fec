/*
 * Connects cloud file actions to a OneDrive manager and reports each outcome through the inherited
 * resultSubject. login starts the connection when its stream is subscribed, and on success
 * handleEvent sends the action to listing, upload, download, folder creation or sign-out. Each
 * operation chains manager calls, turns Graph items into DriveItem values where a listing comes
 * back, and emits either a FileRequest or the error.
 */
package com.meltadex.clouds.oneDrive

import android.app.Activity
import android.content.Context
import android.content.Intent
import onedrive.api.OneDriveSettings
import app.cloud2.DriveItem
import app.cloud2.FileAction
import app.cloud2.FileRequest
import com.meltadex.clouds.CloudInteractor
import io.reactivex.Observable
import com.microsoft.graph.models.DriveItem as GraphDriveItem
import app.cloud.copyStreamToFile
import utils.subscribeWithCallbacks
import java.io.File

class OneDriveInteractor(
        settings: OneDriveSettings,
        context: Context
) : CloudInteractor() {
    /**
     * Always reported as the current folder, so the browsing position is never tracked here.
     */
    private val rootId = DriveItem.DriveFolder("OneDrive", "root")

    /**
     * Built on first access through getManager, so constructing the interactor does not create the
     * manager.
     */
    private val cloudManager = lazy { OneDriveCloudManagerV2(context, settings.config) }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun getCurrentFolderRef(): DriveItem.DriveFolder = rootId

    override fun login(action: FileAction, activity: Activity): Observable<FileRequest> =
            super.login(action, activity)
                    .doOnSubscribe {
                        // connect runs only on subscription. On success the pending action is
                        // handled; on failure other than cancellation, Empty is emitted first and
                        // then the error.
                        getManager().connect(activity, { handleEvent(action) },
                                {
                                    //prevents from receive Empty event if auth canceled.
                                    if (it !is OneDriveCloudManagerV2.SignInCanceledException) resultSubject.onNext(FileRequest.Empty)
                                    resultSubject.onError(it)
                                })
                    }

    /**
     * A true result emits Empty, while a false result becomes SignOutFailedException, so both
     * outcomes reach resultSubject.
     */
    private fun onSignOut() {
        getManager().signOut()
                .subscribeWithCallbacks(
                        onSuccess = {
                            if (it) resultSubject.onNext(FileRequest.Empty)
                            else resultSubject.onError(SignOutFailedException())
                        },
                        onError = resultSubject::onError)
    }

    /**
     * Dispatches by action type: DownloadFile goes to getLink, which saves the file locally, and
     * Empty means sign-out.
     */
    private fun handleEvent(action: FileAction) {
        when (action) {
            is FileAction.LoadFolder -> loadFolder(action)
            is FileAction.UploadFile -> upload(action)
            is FileAction.DownloadFile -> getLink(action)
            is FileAction.CreateFolder -> loadChildren(action)
            is FileAction.Empty -> onSignOut()
        }
    }

    /**
     * requireNotNull throws if any item lacks an id or name, which stops the whole conversion.
     * Files with no parent path get an empty path.
     */
    private fun toCloudFiles(list: List<GraphDriveItem>) =
            list.map {
                // An item counts as a folder when it has folder data.
                val isFolder = it.folder != null
                val id = requireNotNull(it.id)
                val name = requireNotNull(it.name)
                if (isFolder)
                    DriveItem.DriveFolder(name, id)
                else
                    DriveItem.DriveFile(name, id, it.parentReference?.path ?: "")
            }

    /**
     * Lists the target folder first, so an existing child with the same name, such as uploading
     * "a.txt" into a folder holding "a.txt", errors before any upload. The folder is listed again
     * afterwards so the result includes the new file.
     */
    private fun upload(data: FileAction.UploadFile) {
        getManager().listChildren(data.folderId)
                .map { if (it.any { file -> file.name == data.fileName }) throw CloudInteractor.FileAlreadyExistsException(data) }
                .flatMap { getManager().uploadFile(data.fileName, File(data.filePath), data.folderId) }
                .flatMap { getManager().listChildren(data.folderId) }
                .subscribeWithCallbacks(
                        onSuccess =
                        { resultSubject.onNext(FileRequest.UploadFile(toCloudFiles(it), data.analyticsData)) },
                        onError = resultSubject::onError
                )
    }

    /**
     * The item's stream is copied into folderToStoreFile under the item's own name, and the copy's
     * result is emitted.
     */
    private fun getLink(data: FileAction.DownloadFile) {
        getManager().getItemMetadata(data.fileId)
                .map { copyStreamToFile(it.stream, data.folderToStoreFile, it.name) }
                .subscribeWithCallbacks(
                        onSuccess =
                        { resultSubject.onNext(FileRequest.DownloadFile(it)) },
                        onError = resultSubject::onError)
    }

    /**
     * Calls renameItem with the new folder name and parent id, then relists the parent so the
     * emitted result shows its current children.
     */
    private fun loadChildren(data: FileAction.CreateFolder) {
        getManager().renameItem(data.folderName, data.parentFolderId)
                .flatMap {
                    getManager().listChildren(data.parentFolderId)
                }
                .subscribeWithCallbacks(
                        onSuccess = {
                            resultSubject.onNext(FileRequest.CreateFolder(toCloudFiles(it)))
                        },
                        onError = resultSubject::onError
                )
    }

    /**
     * The listing is paired with the requested cloudFolder, so the caller knows which folder the
     * children belong to.
     */
    private fun loadFolder(data: FileAction.LoadFolder) {
        getManager().listChildren(data.folderId)
                .subscribeWithCallbacks(
                        onSuccess =
                        { resultSubject.onNext(FileRequest.LoadFolder(data.cloudFolder, toCloudFiles(it))) },
                        onError = resultSubject::onError)
    }

    private fun getManager() = cloudManager.value

    class WrongApiLevelException : Exception("OneDrive cloud is available only at Android 7 and above")

    private class SignOutFailedException : Exception("Sign out was failed")
}
