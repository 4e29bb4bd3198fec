/*
 * Runs a cloud browsing flow. The cloud type in the intent selects a CloudInteractor, and each
 * CloudActions command becomes a FileAction sent through interactor.login. Each FileRequest it
 * emits is handled in onActionResult, which refreshes the top FolderFragment, pushes a new folder
 * route onto the subclass's RouteStack, or finishes the activity with a result. onCreate must
 * validate the intent before the lazy interactor is first read, and it then opens the interactor's
 * current folder. Back presses pop routes until none remain, then cancel the activity.
 */
package clouds.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.annotation.LayoutRes
import app.cloud2.FileRequest as CloudActionResult
import app.cloud2.DriveItem
import app.cloud2.FileAction
import app.cloud2.TypedEntry
import app.cloud.CloudInteractorRegistry
import app.cloud.finishWithResult
import app.utils.subscribeWithCallbacks
import cloud.soltezo.CloudFolderRoute
import cloud.soltezo.RouteStack
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.clouds.CloudInteractor
import com.meltadex.clouds.abstract_ui.CloudSettingsNotFound
import com.meltadex.clouds.abstract_ui.FolderIdToCreateFolderBotFound
import app.cloud3.DropboxInteractor
import io.reactivex.Observable
import logging.debug as logDebug

/**
 * Abstract activity to support cloud functionality
 * Implements cloud type based functional flow that includes
 * opening the folder, downloading the file, creating the folder, uploading file
 *
 * Subclasses should implement fragment holder for folder's data presentation
 */
abstract class CloudActivity(
    @LayoutRes layoutId: Int
) : BaseActivity(layoutId), CloudActions {

    /**
     * The intent is read on first use, after onCreate has checked that the extra exists; a value
     * that is not a CloudType would still fail this cast.
     */
    private val interactor: CloudInteractor by lazy {
        CloudInteractorRegistry.getInteractor(
            type = intent.getSerializableExtra(CLOUD_TYPE_KEY) as CloudType,
            context = this,
        )
    }

    /**
     * Fragment holder is used as a container for adding/removing folder fragments
     */
    protected abstract fun getFragmentHolder(): RouteStack<CloudFolderRoute>?

    /**
     * Call this fun to perform required action with the specific provider
     * @param action - action to perform
     */
    private fun performAction(action: FileAction) {

        // Every command, including going back, goes through login with its action; onActionStart
        // runs on subscription, and each emitted result or error is routed to onActionResult or
        // onError.
        interactor.login(action, this)
            .doOnSubscribe { onActionStart(action) }
            .subscribeWithCallbacks(
                onNext = ::onActionResult,
                onError = ::onError
            )
    }

    private fun showFolderItems(items: List<DriveItem> ) {
        // Only the topmost fragment is updated, and only when it is a FolderFragment; otherwise
        // the items are dropped.
        val fragment: FolderFragment? =
            getFragmentHolder()?.findTopFragment(supportFragmentManager) as? FolderFragment

        fragment?.observeItems(Observable.just(items))
    }

    override fun openFolder(folder: DriveItem.DriveFolder) {
        performAction(FileAction.LoadFolder(folder))
    }

    override fun createFolder(name: String) {
        // The new folder goes inside the folder currently on top of the route stack; with no
        // holder or an empty stack the error path runs instead.
        val folderId = getFragmentHolder()?.top?.cloudFolder?.id
        if (folderId != null) {
            performAction(FileAction.CreateFolder(name, folderId))
        } else {
            onError(FolderIdToCreateFolderBotFound())
        }
    }

    override fun addFile(fileName: String, filePath: String, folderId: String, analyticsData: TypedEntry) {
        performAction(FileAction.UploadFile(fileName, filePath, folderId, analyticsData))
    }

    override fun goBack2() {
        // The Empty result this produces makes onActionResult cancel the activity.
        performAction(FileAction.Empty)
    }

    override fun renameItem(fileId: String, folderToStoreFile: String) {
        // Sends a download request, so a successful result ends the activity with the downloaded
        // file's path.
        performAction(FileAction.DownloadFile(fileId, folderToStoreFile))
    }

    /**
     * The interactor returns an action result, this one handles the action result to perform
     */
    protected open fun onActionResult(fileRequest: CloudActionResult) {
        when (fileRequest) {
            is CloudActionResult.LoadFolder -> {
                val folder = fileRequest.cloudFolder
                // Reloading the folder already on top refreshes it in place; any other folder is
                // pushed as a new route. For example, opening child B from top A pushes B, while
                // reloading A only updates its list.
                if (folder.id == getFragmentHolder()?.top?.cloudFolder?.id) {
                    showFolderItems(fileRequest.items)

                } else {
                    getFragmentHolder()?.push(
                        CloudFolderRoute(folder, fileRequest.items),
                        supportFragmentManager)
                }
            }

            is CloudActionResult.UploadFile -> {
                showFolderItems(fileRequest.items)
            }

            is CloudActionResult.DownloadFile -> {
                // The launching intent is reused as the result data, carrying the path under
                // DOWNLOADED_FILE_PATH_KEY.
                finishWithResult(this, Activity.RESULT_OK, intent.putExtra(
                    DOWNLOADED_FILE_PATH_KEY, fileRequest.filePath))
            }

            is CloudActionResult.CreateFolder -> {
                showFolderItems(fileRequest.items)
            }

            is CloudActionResult.Empty -> {
                finishWithResult(this, Activity.RESULT_CANCELED)
            }
        }
    }

    protected open fun onActionStart(action: FileAction) {
        logDebug("CloudActivity", "onActionStart: $action")
    }

    protected open fun onError(e: Throwable) {
        // Describes the current interactor and logs the error with it
        val description = "interactor: $interactor"
        // Errors are only logged; the screen state is left unchanged.
        Log.e("CloudActivity", description, e)
    }

    private fun hasCloudTypeKey(): Boolean {
        return intent.hasExtra(CLOUD_TYPE_KEY)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The check precedes super.onCreate and any read of the interactor, so a missing extra
        // fails with CloudSettingsNotFound rather than a cast error.
        if (!hasCloudTypeKey()) {
            throw CloudSettingsNotFound()
        }
        super.onCreate(savedInstanceState)
        // Its LoadFolder result pushes the first route, because the stack has no top folder yet.
        openFolder(interactor.getCurrentFolderRef())
    }

    /**
     * Forwards the activity result to the interactor
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after the base handling so the interactor can finish flows that return through
        // another activity.
        interactor.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        // Only a DropboxInteractor gets this hook, and it is called on every resume.
        super.onResume()
        (interactor as? DropboxInteractor)?.loginIfPending()
    }

    override fun onBackPressed() {
        // A null pop result or a missing holder finishes the activity as cancelled; otherwise the
        // activity stays open on the previous folder. The base back handling is never called.
        val previousFolder = getFragmentHolder()?.pop(supportFragmentManager)
        if (previousFolder == null) {
            finishWithResult(this, Activity.RESULT_CANCELED)
        }
    }

    companion object {
        /**
         * Intent extra keys: the cloud type the caller supplies and the file path returned on
         * download.
         */
        const val CLOUD_TYPE_KEY = "CLOUD_TYPE_KEY"
        const val DOWNLOADED_FILE_PATH_KEY = "DOWNLOADED_FILE_PATH_KEY"
    }
}
