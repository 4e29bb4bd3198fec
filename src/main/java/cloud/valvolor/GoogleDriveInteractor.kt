package cloud.valvolor

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.cloud.copyStreamToFile
import app.cloud2.DriveItem
import app.cloud2.FileAction
import app.cloud2.FileRequest
import com.google.api.services.drive.model.FileList
import com.meltadex.clouds.CloudInteractor
import com.meltadex.clouds.common.LoginFlowInterrupted
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File

/**
 * Google Drive interactor: signs in through the Google sign-in screen, then runs each action
 * through [DriveService]. The Drive client lives only after sign-in, so every login signs in
 * first unless this interactor has already done so.
 */
class GoogleDriveInteractor(private val context: Context) : CloudInteractor() {

    private val rootFolder = DriveItem.DriveFolder("Google Drive", "root")

    private val driveService by lazy { DriveService(context) }

    private var signedIn = false

    /** The action waiting for the sign-in result. */
    private var pendingAction: FileAction? = null

    override fun login(client: FileAction, activity: Activity): Observable<FileRequest> =
        super.login(client, activity)
            .doOnSubscribe {
                if (signedIn) {
                    handleEvent(client)
                } else {
                    pendingAction = client
                    activity.startActivityForResult(driveService.getSignInIntent(), REQUEST_SIGN_IN)
                }
            }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_SIGN_IN) return
        val action = pendingAction ?: return
        pendingAction = null
        driveService.handleSignInResult(context, data)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    signedIn = true
                    handleEvent(action)
                },
                // A failed sign-in is the app's failed cloud login: the screen closes with its message.
                { resultSubject.onError(LoginFlowInterrupted()) }
            )
    }

    override fun getCurrentFolderRef(): DriveItem.DriveFolder = rootFolder

    private fun handleEvent(action: FileAction) {
        when (action) {
            is FileAction.LoadFolder -> loadFolder(action)
            is FileAction.UploadFile -> upload(action)
            is FileAction.DownloadFile -> download(action)
            is FileAction.CreateFolder -> createFolder(action)
            is FileAction.Empty -> signOut()
        }
    }

    private fun loadFolder(action: FileAction.LoadFolder) {
        driveService.listChildren(action.folderId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { resultSubject.onNext(FileRequest.LoadFolder(action.cloudFolder, it.toDriveItems())) },
                resultSubject::onError
            )
    }

    private fun upload(action: FileAction.UploadFile) {
        // An existing file of the same name fails with FileAlreadyExistsException before upload.
        driveService.listChildren(action.folderId)
            .map { list ->
                if (list.toDriveItems().any { it.name == action.fileName }) {
                    throw CloudInteractor.FileAlreadyExistsException(action)
                }
            }
            .flatMap { driveService.uploadFile(action.fileName, File(action.filePath), action.folderId) }
            .flatMap { driveService.listChildren(action.folderId) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { resultSubject.onNext(FileRequest.UploadFile(it.toDriveItems(), action.analyticsData)) },
                resultSubject::onError
            )
    }

    private fun download(action: FileAction.DownloadFile) {
        driveService.downloadFile(action.fileId)
            .map { content ->
                content.stream.use { copyStreamToFile(it, action.folderToStoreFile, content.name) }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { resultSubject.onNext(FileRequest.DownloadFile(it)) },
                resultSubject::onError
            )
    }

    private fun createFolder(action: FileAction.CreateFolder) {
        driveService.createFolder(action.folderName, action.parentFolderId)
            .andThen(driveService.listChildren(action.parentFolderId))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { resultSubject.onNext(FileRequest.CreateFolder(it.toDriveItems())) },
                resultSubject::onError
            )
    }

    private fun signOut() {
        driveService.signOut()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    signedIn = false
                    resultSubject.onNext(FileRequest.Empty)
                },
                resultSubject::onError
            )
    }

    private fun FileList.toDriveItems(): List<DriveItem> =
        (files ?: emptyList()).map {
            if (it.mimeType == FOLDER_MIME_TYPE) {
                DriveItem.DriveFolder(it.name ?: "", it.id ?: "")
            } else {
                DriveItem.DriveFile(it.name ?: "", it.id ?: "", it.mimeType ?: "")
            }
        }

    private companion object {
        const val REQUEST_SIGN_IN = 4001
        const val FOLDER_MIME_TYPE = "application/vnd.google-apps.folder"
    }
}
