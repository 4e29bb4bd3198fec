/*
 * Drives the documents screen. It downloads, exports and imports documents, creates PDFs and
 * folders, opens the sample document and starts the camera. Document-repository calls that need
 * the current user first fetch the user, pass its id on, and post the String result to the
 * operation-result LiveData through subscribeUser. Google Drive export and import switch the
 * loading state on before the call and off in both callbacks. The first-launch hint is checked
 * once, when the view model is constructed.
 */
package com.dratavo.signnownew.screen_main.fragment.experiment.documents

import actions.DownloadMessage
import actions.ShowFirstLaunchHint
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import bn.k_2
import com.dratavo.signnownew.screen_main.fragment.experiment.base.SystemFolderViewModel
import com.meltadex.android.R
import com.meltadex.network.responses.user.User
import docs.DocumentsRepository
import download.FolderRepository
import exporting.DownloadsSaver
import featureflags.FeatureFlags
import folder.FolderIds
import googledrive.GoogleDriveExporter
import googledrive.GoogleDriveRepository
import launch.LaunchState
import logging.Logger
import org.koin.core.component.get
import org.koin.core.component.inject
import pdf.DocumentTemplate
import pdf.PdfCreator
import preferences.AppPreferences
import resources.StringResources
import storage.CameraRepository
import storage.FilePathUtils
import systemfolder.OperationResult
import systemfolder.SystemFolderSettings
import viewstate.LoadingState
import viewstate.MessageData
import java.io.File
import kotlin.LazyThreadSafetyMode

open class DocumentsFragmentViewModel(folderId: String, systemFolderSettings: SystemFolderSettings) :
        SystemFolderViewModel(folderId, systemFolderSettings) {

    /**
     * Koin resolves each injected dependency on first access. LazyThreadSafetyMode.NONE means the
     * delegate does no locking.
     */
    private val folderRepository: FolderRepository by inject(mode = LazyThreadSafetyMode.NONE)
    private val cameraRepository: CameraRepository by inject(mode = LazyThreadSafetyMode.NONE)
    private val googleDriveRepository: GoogleDriveRepository by inject(mode = LazyThreadSafetyMode.NONE)
    private val googleDriveExporter: GoogleDriveExporter by inject(mode = LazyThreadSafetyMode.NONE)
    private val documentsRepository: DocumentsRepository by inject(mode = LazyThreadSafetyMode.NONE)
    private val pdfCreator: PdfCreator by inject(mode = LazyThreadSafetyMode.NONE)

    private val preferences: AppPreferences by inject(mode = LazyThreadSafetyMode.NONE)

    /**
     * startCamera fills this when a camera request is available. Observers get it through
     * getCameraResult.
     */
    private val _cameraResult = MutableLiveData<CameraRepository.CameraRequest>()
    /**
     * Receives results from openSampleDocument and from every user-scoped call routed through
     * subscribeUser.
     */
    private val _operationResult = MutableLiveData<OperationResult>()

    /**
     * True only when this view model was built for the default folder id. It is computed once, on
     * first read.
     */
    private val isSampleFolder: Boolean by lazy {
        (folderId == FolderIds.defaultId())
    }

    fun getCameraResult() = _cameraResult

    fun getOperationResult() = _operationResult

    init {
        // Runs during construction, so any hint action is emitted before the screen observes
        // anything else from this instance.
        checkFirstLaunchHint()
    }

    /**
     * Checks if it's the first app launch and shows a hint
     * */
    private fun checkFirstLaunchHint() {
        // All three must hold: the feature flag off, the preference still set, and LaunchState not
        // showing. The preference is cleared before the action is emitted, so later checks reading
        // the same preference skip the hint.
        if (!FeatureFlags.isEnabled && preferences.isFirstLaunchHint && !LaunchState.isShown) {
            preferences.isFirstLaunchHint = false
            actions.m(ShowFirstLaunchHint)
        }
    }

    fun downloadDocument(documentId: String) {
        // Only a true result releases the repository and emits DownloadMessage. A false result
        // does nothing.
        folderRepository.download(documentId).observeSingle(
                { downloaded ->
                    if (downloaded) {
                        folderRepository.release()
                        actions.m(DownloadMessage)
                    }
                })
    }

    fun exportToDownloads(documentId: String, fileName: String) {
        // The document id is turned into a local file path, and the ContentResolver is fetched
        // from Koin at call time. The success message is posted as soon as saveToDownloads
        // returns.
        DownloadsSaver.saveToDownloads(File(FilePathUtils.toFilePath(documentId)),
                get<ContentResolver>(),
                fileName)
        messages.m(MessageData(R.string.document_was_successfully_exported_to_download_folder))
    }

    fun exportToGoogleDrive(fragment: Fragment, data: Intent?) {
        // Both callbacks below reset the loading state, so the spinner clears whether the export
        // succeeds or fails.
        loadingState.o(LoadingState(true, R.string.please_wait))
        googleDriveExporter.export(fragment, data,
                {
                    loadingState.o(LoadingState(false))
                    messages.o(MessageData(R.string.document_was_successfully_exported))
                },
                {
                    loadingState.o(LoadingState(false))
                    messages.o(MessageData(R.string.error_downloading_document))
                    Logger.d(Logger.get(this), "gdrive export error", it)
                })
    }

    fun signInToGoogleDrive(fragment: Fragment, data: Intent?) {
        // Only the failure callback is given here. A successful sign-in posts no message.
        googleDriveRepository.signIn(fragment, data) {
            messages.o(MessageData(R.string.something_went_wrong))
            Logger.d(Logger.get(this), "gdrive signin error", it)
        }
    }

    fun importFromGoogleDrive(data: Intent?) {
        loadingState.o(LoadingState(true, R.string.please_wait))
        // On success the loading state clears first. The returned uri is then uploaded under the
        // current user's id, and the result goes to _operationResult.
        googleDriveRepository.import(data,
                { uri ->
                    loadingState.o(LoadingState(false))
                    userApi.getUser().J { user ->
                        documentsRepository.uploadFile(uri, user.id)
                    }.subscribeUser()
                },
                {
                    loadingState.o(LoadingState(false))
                    messages.o(MessageData(R.string.error_downloading_document))
                    Logger.d(Logger.get(this), "gdrive import error", it)
                })
    }

    fun createPdfFromTemplate(fileName: String, fragment: Fragment, documentTemplate: DocumentTemplate) {
        pdfCreator.create(fileName, fragment, documentTemplate)
                .subscribeSingle(progressMessage = R.string.preparing_your_documents)
    }

    fun openSampleDocument() {
        documentsRepository.sampleDocument().subscribeSingle({
            // The second argument is true here, while subscribeUser builds OperationResult with
            // only the result.
            _operationResult.m(OperationResult(it, true))
        }, progressMessage = R.string.opening_sample)
    }

    fun createFolderForCurrentUser(titleRes: Int) {
        // The user is fetched before the folder is created, because the repository needs the user
        // id.
        userApi.getUser().J { createFolderForUser(titleRes, it) }.subscribeUser()
    }

    fun uploadUri(uri: Uri) {
        userApi.getUser().J { uploadUriForUser(uri, it) }.subscribeUser()
    }

    fun loadDocuments(query: String) {
        userApi.getUser().J { loadDocumentsForUser(query, it) }.subscribeUser()
    }

    /**
     * Shared by every user-scoped call. It subscribes with the default progress handling and posts
     * the String result wrapped in OperationResult.
     */
    private fun k_2<String>.subscribeUser() {
        subscribeSingle({
            _operationResult.m(OperationResult(it)) })
    }

    fun releaseGoogleDrive() {
        // The exporter is released before the Drive session is logged out.
        googleDriveExporter.release()
        googleDriveRepository.logout()
    }

    private fun createFolderForUser(titleRes: Int, it: User) =
            documentsRepository.createFolder(titleRes, it.id)

    private fun loadDocumentsForUser(query: String, it: User) =
            documentsRepository.loadDocuments(query, it.id)

    private fun uploadUriForUser(uri: Uri, it: User) =
            documentsRepository.uploadFile(uri, it.id)

    fun startCamera() {
        // getCamera may return null for the current folder path. In that case no camera request is
        // posted, and a RuntimeException with the localized cannot-start-camera text goes to
        // errors.
        cameraRepository.getCamera(FilePathUtils.currentFolderPath())?.let {
            _cameraResult.o(it)
        } ?: errors.m(RuntimeException(StringResources.getString(R.string.cannot_start_camera)))
    }

    /**
     * Remote search is on only for the default folder, as decided by isSampleFolder.
     */
    override fun isRemoteSearchEnabled() = isSampleFolder
}
