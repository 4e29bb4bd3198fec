/*
 * Drives document actions for one folder: imports from uploads, cloud paths, URIs, camera captures
 * and samples, prepares documents for signing, downloads them and picks upload menu options. Each
 * action calls an injected service and reports back through LiveData the screen observes, or
 * through base-class routing and alerts, while analytics go to the delegated tracker. Every import
 * funnels through subscribeToResult. At construction it runs a first-run paywall check and starts
 * listening for editor events and the Spanish promo state.
 */
package app.requirement

import analytics3.AnalyticsEvents
import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.meltadex.android.R
import app.route2.Destination
import app.route2.SubscriptionsRoute
import app.confirmation.ActivityConfirmationHandler
import document3.DocumentContent
import app.document7.DocumentDownloadHandler
import app.events2.EditorSuccessfullyClosed
import app.events2.InviteSentEvent
import app.signing.state.EmptyStateType
import io.reactivex.Single
import app.documents4.CloudFolderDefaults
import app.documents4.TempFileManager
import app.folders3.DocumentId
import app.folders3.FolderTypes
import app.folders2.SystemFolderSettings
import app.media.OnceValue
import org.koin.core.component.inject
import app.picker.ActionDescriptor
import app.picker.SheetAction
import preparation.DocumentPreparationService
import app.prefs.AppPreferences
import promo.Language
import promo.SpanishPromoRepository
import app.navigation.route.ResultCodeRoute
import app.util2.subscribeSafely
import app.di3.EventHub
import app.di3.ScreenEvent
import app.modules.SplitModule
import app.subscription3.SubscriptionAccess
import app.dialog2.SystemFolderViewModel
import app.navigation.Text2 as Text
import folder.tracking.FolderAnalyticsTracker
import app.transfer.CloudProvider
import app.documents5.DocumentUploader
import app.dortanor.UploadSheetItems
import app.folders3.FolderId
import upload.source.UploadSource

/**
 * Folder id and settings go to the base class, and every FolderAnalyticsTracker call is forwarded
 * to the delegate, so the track calls below reach that delegate.
 */
class DocumentActionViewModel(
    folderId: String,
    settings: SystemFolderSettings,
    delegate: FolderAnalyticsTracker
) : SystemFolderViewModel(folderId, settings), FolderAnalyticsTracker by delegate {

    /**
     * Injected lazily by Koin, so each service resolves on first use; for flagStore and
     * spanishPromoRepository that happens during init.
     */
    private val tempFileManager: TempFileManager by inject()
    private val documentRepository: DocumentUploader by inject()
    private val preparationService: DocumentPreparationService by inject()
    private val flagStore: AppPreferences by inject()
    private val uploadSheetItems: UploadSheetItems by inject()
    private val documentLinkService: DocumentDownloadHandler by inject()
    private val documentGroupEditorPreparationManager: DocumentGroupEditorPreparationManager by inject()
    private val spanishPromoRepository: SpanishPromoRepository by inject()
    private val uploadService: AnalyticsEvents by inject()
    private val activityConfirmationHandler: ActivityConfirmationHandler by inject()

    private val cameraResultData = MutableLiveData<TempFileManager.StoredFile>()
    private val documentIdData = MutableLiveData<DocumentId>()
    private val openSampleData = MutableLiveData<DocumentId>()
    private val uploadItemsData = MutableLiveData<List<SheetAction>>()
    private val languageState = MutableLiveData<OnceValue<Language>>()
    private val userInfoData = MutableLiveData<Unit>()

    /** The upload source chosen outside the upload menu; null when the menu was opened itself. */
    private var uploadSource: UploadSource? = null

    /** Name of the folder whose user info was last announced. */
    val snackbarMessage = MutableLiveData<String>()

    /** Fires after a document was imported, so the screen announces the changed folders. */
    val userInfoSignal: LiveData<Unit>
        get() = userInfoData

    /**
     * Evaluated once, on first access: true only when this view model's folder id equals the
     * documents folder name.
     */
    override val isPaginationEnabled by lazy { folderId == FolderTypes.documentsFolderName }

    val cameraResult: MutableLiveData<TempFileManager.StoredFile>
        get() = cameraResultData

    val documentIdResult: MutableLiveData<DocumentId>
        get() = documentIdData

    val sampleIdResult: MutableLiveData<DocumentId>
        get() = openSampleData

    val uploadItemsResult: MutableLiveData<List<SheetAction>>
        get() = uploadItemsData

    val languageResult: MutableLiveData<OnceValue<Language>>
        get() = languageState

    init {
        handleFirstRun()
        observeSigningEvents()
        observeLanguage()
    }

    /**
     * Relays editor-closed and invite-sent events from the global EventHub as events tagged with
     * the documents folder name, whatever this instance's folder id is; other events are ignored.
     */
    private fun observeSigningEvents() {
        EventHub.events.subscribeSafely({ event ->
            when (event) {
                ScreenEvent.ScreenFinished -> publishEvent(EditorSuccessfullyClosed(FolderTypes.documentsFolderName))
                ScreenEvent.InviteSent -> publishEvent(InviteSentEvent(FolderTypes.documentsFolderName))
                else -> Unit
            }
        })
    }

    /**
     * Posts the promo language and records the dialog-shown event only when the promo state says
     * shown; otherwise nothing is posted.
     */
    private fun observeLanguage() {
        spanishPromoRepository.getPromoState(Language.SPANISH).subscribeSingleSafely({ promoState ->
            if (promoState.shown) {
                languageState.value = OnceValue(promoState.language)
                uploadService.trackLocalizationDialogShown()
            }
        })
    }

    /**
     * For a non-null id, sets the document id before firing the user info signal; a null id posts
     * nothing. Of the errors, only an UploadError carrying text raises an alert.
     */
    private fun subscribeToResult(function: () -> Single<DocumentId?>) {
        function.invoke().subscribeSingleResult(
            {
                it?.let {
                    documentIdData.value = it
                    userInfoData.value = Unit
                }
            },
            {
                if (it is DocumentUploader.UploadError) {
                    val text = it.error
                    if (text != null) showAlert(text)
                }
            }
        )
    }

    /**
     * Dismisses the promo for the language; the Completable is subscribed without a completion or
     * error handler here.
     */
    private fun applyLanguage(language: Language) = spanishPromoRepository.dismissPromo(language).subscribeCompletable()

    fun loadFullUploadItems() {
        uploadItemsData.value = uploadSheetItems.fullUploadItems
    }

    fun loadMinimalUploadItems() {
        uploadItemsData.value = uploadSheetItems.minimalUploadItems
    }

    /**
     * apply returns the non-null file, so the elvis branch runs only when createTempFile returns
     * null, reporting an error built from the cannot-start-camera string.
     */
    fun startCamera(context: Context) {
        tempFileManager.createTempFile(fileName = CloudFolderDefaults.getTempFileName())?.apply {
            cameraResultData.value = this
        } ?: handleError(RuntimeException(context.getString(R.string.cannot_start_camera)))
    }

    fun onUploadMenuOpened() {
        trackCreate()
        // Cleared before loading so that a source set earlier cannot narrow the menu to the
        // minimal list.
        uploadSource = null
        loadUploadOptions()
    }

    fun setUploadSource(source: UploadSource) {
        uploadSource = source
    }

    /**
     * The upload menu itself offers the full list; a source chosen elsewhere narrows it to the
     * minimal one.
     */
    fun loadUploadOptions() {
        // SYSTEM counts like no source: both load the full list, and every other value loads the
        // minimal list.
        if (uploadSource == null || uploadSource == UploadSource.SYSTEM) loadFullUploadItems() else loadMinimalUploadItems()
    }

    fun onSignerFlow() = trackOpen()

    fun onDocumentById() = trackOpen()

    fun openFeatureGate() = trackExport()

    fun retry() {
        reload()
    }

    override fun onDocumentClicked(document: DocumentContent) {
        trackFolderState(document)
    }

    /**
     * Only two types are tracked: SIGN_MYSELF records trackMore, INVITE_TO_SIGN records
     * trackExport, and any other type does nothing.
     */
    fun handleMenuAction(action: EmptyStateType) {
        when (action) {
            EmptyStateType.SIGN_MYSELF -> trackMore()
            EmptyStateType.INVITE_TO_SIGN -> trackExport()
            else -> Unit
        }
    }

    /**
     * The sample's id goes to sampleIdResult, not documentIdResult, and no user info signal fires;
     * the opening-sample text is shown while loading.
     */
    fun openSampleDocument(id: String) {
        documentRepository.importSample(id).subscribeSingleResult(
            openSampleData::setValue,
            loadingText = Text.StringRes(R.string.opening_sample)
        )
    }

    /**
     * This and startAlternateUploadFlow both dismiss the Spanish promo and differ only in the
     * analytics event: cancel here, change there.
     */
    fun startUploadFlow() {
        applyLanguage(Language.SPANISH)
        uploadService.trackLocalizationDialogCancelTapped()
    }

    fun startAlternateUploadFlow() {
        applyLanguage(Language.SPANISH)
        uploadService.trackLocalizationDialogChangeTapped()
    }

    /**
     * In each import the tracking sits in doOnSuccess, so it fires only after the repository
     * succeeds and before the id is posted, even when that id is null.
     */
    fun importDocument(documentKey: String, index: Int) = subscribeToResult {
        documentRepository.uploadDocument(documentKey, index)
            .doOnSuccess { trackCloudAdded() }
    }

    fun importDocumentByKey(id: String, name: String) = subscribeToResult {
        documentRepository.importFile(id, name).doOnSuccess { trackFilesAdded() }
    }

    fun importCloudFile(path: String, folderId: FolderId) = subscribeToResult {
        documentRepository.importFile(path, folderId.value).doOnSuccess { trackCloudAdded() }
    }

    /**
     * A camera capture came back: the file stored under its request code is imported; nothing
     * happens when no file is stored for the code.
     */
    fun storeOpenedPath(folderId: FolderId, requestCode: Int) {
        // The file is looked up before any subscription, so a missing entry skips both the import
        // and the camera tracking.
        val file = tempFileManager.restoreFile(requestCode) ?: return
        subscribeToResult {
            documentRepository.importFile(file.path, folderId.value).doOnSuccess { trackCameraAdded() }
        }
    }

    fun importFromUri(uri: Uri, name: String) = subscribeToResult {
        documentRepository.importFromUri(uri, name)
            .doOnSuccess { trackFilesAdded() }
    }

    /**
     * Each confirmation from the scanner module that passes ScannerResultFilter, that is each
     * Installed state, routes to a ResultCodeRoute with code 101235.
     */
    fun startDocumentScan() {
        activityConfirmationHandler.observeConfirmations(SplitModule.DOCUMENT_SCANNER)
            .filter(ScannerResultFilter)
            .subscribeSafely({ routeTo(ResultCodeRoute(code = 101235)) })
    }

    fun searchDocuments(filter: String) {
        // The filter goes to editor preparation; the result either routes on or shows an alert
        // that documents are still loading.
        documentGroupEditorPreparationManager.prepareEditor(filter).subscribeSingleResult({
            when (it) {
                is EditorResult.NavigateToRoute ->
                    routeTo(it.appRoute)
                is EditorResult.ShowDocStillDownloadingMessage ->
                    showAlert(Text.StringRes(R.string.documents_are_still_loading))
            }
        })
    }

    fun openDocument(action: ActionDescriptor, document: DocumentContent) {
        // Only records the popup action together with whether the document has group content.
        trackPopupAction(action, document.hasDocumentGroupContent())
    }

    fun prepareDocumentsForSigning(
        document: DocumentContent,
        fragment: Fragment,
        card: CloudProvider
    ) {
        // The CloudProvider serves as the action descriptor for tracking, which is recorded before
        // preparation starts.
        openDocument(card, document)
        (if (document.hasDocumentGroupContent()) {
            preparationService.prepareDocumentGroup(document.id, fragment, card)
        } else {
            preparationService.prepareDocument(document.id, fragment, card)
        }).subscribeWithLoading(loadingText = Text.StringRes(R.string.preparing_your_documents))
    }

    /**
     * Downloads the document or its group and tracks the download request on success.
     */
    fun getDocumentUri(document: DocumentContent): LiveData<Uri> {
        // A grouped document downloads by its group's id and a plain one by its own id; a null
        // group content yields an empty id through orEmpty.
        val request = if (document.hasDocumentGroupContent()) {
            DocumentDownloadHandler.DownloadRequest(
                document.documentGroupContent?.id.orEmpty(),
                DocumentDownloadHandler.DownloadType.DOCUMENT_GROUP
            )
        } else {
            DocumentDownloadHandler.DownloadRequest(
                document.id,
                DocumentDownloadHandler.DownloadType.DOCUMENT
            )
        }
        // Each call starts a new download and returns a new LiveData; tracking uses the same
        // request that was downloaded.
        return documentLinkService
            .download(request)
            .doOnSuccess { trackDownloadAction(request) }
            .toLiveData()
    }

    /**
     * One-time first-run check for users without subscription access.
     */
    private fun handleFirstRun() {

        // Continues only when the session ToS flag is set and the user has no subscription access.
        if (!flagStore.isSessionTosShown()) return
        if (SubscriptionAccess.hasAnyAccess()) return

        // fromCallable defers resetting the onboarding flag and building the paywall route until
        // subscription; the route is then passed to routeTo.
        Single.fromCallable {
            flagStore.setOnboardingShown(false)
            SubscriptionsRoute(subscriptionsOpeningType = Destination.PaywallAfterRegistration)
        }.subscribeSingleSilently(::routeTo)
    }
}
