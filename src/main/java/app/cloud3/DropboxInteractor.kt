/*
 * Adapts a Dropbox manager to the shared cloud-interactor contract. `login` sends the action's
 * subtype to a private routine, and each routine chains Observables from the lazily built manager.
 * Each routine then pushes either a `FileRequest` or the error into `resultSubject`. Listings
 * become `DriveItem` folders and files through `mapEntries`. When a folder load finds no token,
 * authentication is started and `pending` is set. A later `loginIfPending` call restores the token
 * and retries the load if the current state is a `LoadFolder`.
 */
package app.cloud3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import com.dropbox.core.v2.files.FileMetadata
import com.dropbox.core.v2.files.FolderMetadata
import com.dropbox.core.v2.files.Metadata
import app.cloud2.DriveItem
import app.cloud2.FileAction
import app.cloud2.FileRequest
import app.utils.copyStreamToFile
import app.utils.subscribeWithCallbacks
import com.meltadex.clouds.CloudInteractor
import io.reactivex.Observable
import java.io.File
import java.io.InputStream
import java.util.Locale

class DropboxInteractor(
    settings: DropBoxSettings,
    private val context: Context
) : CloudInteractor() {
    private val cloudInfo = DriveItem.DriveFolder("Dropbox", "")
    /**
     * Built on first access, so the app key and context are used only once the first action runs.
     */
    private val client by lazy {
        DropboxManager(settings.appKey, context)
    }

    /**
     * Set only after a load without a token has launched authentication. It is cleared by
     * `loginIfPending` once it starts `checkLogin`.
     */
    private var pending = false

    /**
     * Calls `fetchMetadata` for the new name under the parent and discards its value. It then
     * lists the parent and reports the mapped entries as a `CreateFolder` result, and an error at
     * either step goes to `resultSubject`.
     */
    private fun listFolder(action: FileAction.CreateFolder) {
        client.fetchMetadata(action.folderName, action.parentFolderId)
            .flatMap { client.listFolder(action.parentFolderId) }
            .subscribeWithCallbacks(
                onNext = {resultSubject.onNext(FileRequest.CreateFolder(it.mapEntries()))},

                onError = { resultSubject.onError(it) }
            )
    }

    /**
     * Restores the token, then goes to `checkAvailability` only when a token exists and the stored
     * state is a `LoadFolder`. In every other case it emits `Empty`.
     */
    private fun checkLogin() {
        client.restoreToken()
            .flatMap { client.hasToken() }
            .map { it && state is FileAction.LoadFolder }
            .flatMap { client.syncToken().map { _ -> it } }
            .subscribeWithCallbacks(
                onNext = {
                    if (it) {
                        checkAvailability(state as FileAction.LoadFolder)
                    } else {
                        resultSubject.onNext(FileRequest.Empty)
                    }
                },
                onError = {
                    resultSubject.onError(it)
                }
            )
    }

    /**
     * With a token, it lists the folder and emits a `LoadFolder` result. Without one, it launches
     * authentication and sets `pending` so that `loginIfPending` can retry later.
     */
    private fun checkAvailability(datafolder: FileAction.LoadFolder) {
        client.hasToken()
            .flatMap { hasToken ->
                val result: Observable<*> = if (hasToken) {
                    client.listFolder(datafolder.folderId)
                        .map { it.mapEntries() }
                        .doOnNext { resultSubject.onNext(FileRequest.LoadFolder(datafolder.cloudFolder, it)) }
                } else {
                    // Not linked yet: start authentication
                    Observable.fromCallable { client.authenticate() }
                }
                // Both branches collapse to the original flag, so `onNext` only learns whether
                // authentication was started.
                result.map { hasToken }
            }
            .subscribeWithCallbacks(
                onNext = {
                    when {
                        !it -> pending = true
                    }
                },

                onError = { resultSubject.onError(it) }
            )
    }

    private fun disconnect() {
        client.logout().subscribeWithCallbacks(
            onNext = { resultSubject.onNext(FileRequest.Empty) },
            onError = { resultSubject.onError(it) }
        )
    }

    /**
     * Nothing runs until the returned stream is subscribed, and each subscription starts the
     * chosen action again.
     */
    override fun login(action: FileAction, activity: Activity) = super.login(action, activity)
        .doOnSubscribe {
            // Started without waiting, so the action below does not depend on the sync finishing
            // first.
            client.syncToken().subscribe()
            when (action) {
                is FileAction.LoadFolder -> checkAvailability(action)
                is FileAction.UploadFile -> uploadFile(action)
                is FileAction.DownloadFile -> fetchLink(action)
                is FileAction.CreateFolder -> listFolder(action)
                is FileAction.Empty -> disconnect()
            }
        }

    /**
     * The downloaded stream is copied into `folderToStoreFile` under the pair's `String` element.
     * Whatever `copyStreamToFile` returns is emitted as a `DownloadFile` result.
     */
    private fun fetchLink(action: FileAction.DownloadFile) {
        client.download(action.fileId)
            .map { (file, stream): Pair<String, InputStream> ->
                stream.copyStreamToFile(action.folderToStoreFile, file)
            }
            .subscribeWithCallbacks(
                onNext = {
                    resultSubject.onNext(FileRequest.DownloadFile(it))
                },

                onError = {
                    resultSubject.onError(it)
                }
            )
    }

    /**
     * Lists the target folder, uploads only if no entry has the same name, then lists the folder
     * again. It emits that fresh listing with the action's analytics data.
     */
    private fun uploadFile(action: FileAction.UploadFile) {
        client.listFolder(action.folderId)
            // Refuse to upload over an existing file with the same name
            .map { items ->
                if (items.any { it.name == action.fileName }) {
                    // Thrown inside `map`, so Rx routes it to `onError` and the upload is skipped.
                    // The `==` comparison is case-sensitive: an existing "report.pdf" blocks
                    // "report.pdf" but not "Report.pdf".
                    throw CloudInteractor.FileAlreadyExistsException(action)
                }
            }
            .flatMap {
                client.uploadFile(
                    action.fileName,
                    File(action.filePath),
                    action.folderId
                )
            }
            .flatMap { client.listFolder(action.folderId) }
            .subscribeWithCallbacks(
                onNext = {resultSubject.onNext(FileRequest.UploadFile(it.mapEntries(), action.analyticsData))},
                onError = { resultSubject.onError(it) }
            )
    }

    /**
     * Activity results are ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit

    /**
     * Always the same root, named "Dropbox" with an empty id.
     */
    override fun getCurrentFolderRef(): DriveItem.DriveFolder = cloudInfo

    /**
     * `pending` is cleared right after `checkLogin` starts its asynchronous chain, so a second
     * call before that chain finishes does nothing.
     */
    fun loginIfPending() {
        if (pending) {
            checkLogin()
            pending = false
        }
    }

    private fun List<Metadata>.mapEntries(): List<DriveItem> = map {
        when (it) {
            is FolderMetadata -> DriveItem.DriveFolder(it.name, it.id ?: "")
            else -> {
                // Without a dot the whole name is used as the extension; for example, "README"
                // gives "README" and "photo.JPG" gives "JPG".
                val ext = it.name.substringAfterLast(".")
                // An unknown extension falls back to an empty MIME string, and a found type is
                // lowercased with the default locale.
                var mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
                if (mime != null) {
                    mime = mime.lowercase(Locale.getDefault())
                } else {
                    mime = ""
                }
                // Only `FileMetadata` supplies an id, so any other non-folder metadata gets an
                // empty id.
                DriveItem.DriveFile(it.name, (it as? FileMetadata)?.id ?: "", mime)
            }
        }
    }
}
