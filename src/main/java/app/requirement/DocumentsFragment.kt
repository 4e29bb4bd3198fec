/*
 * Shows the documents of one folder and turns user choices into uploads, imports, downloads,
 * signing flows and editor routes. Upload sheets, cloud pickers and the language dialog report
 * back through child fragment results under fixed keys, registered in onViewCreated; system
 * activities report back through request codes handled in onActivityResult. Signing starts from a
 * SelectionState, built by applyDocumentAction or received in onStateChanged, which
 * startDocumentAction turns into a route through DocumentOpener. Extra navigation actions and a
 * preselected document travel in the fragment arguments and are removed once handled, so they run
 * a single time. Rx work is subscribed with onRxError, which sends failures to handleException.
 */
package app.requirement

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.abtest.DocSyncConfig
import app.abtest.SdlSyncConfig
import com.meltadex.app.actions.SheetAction as CommonSheetAction
import app.analytics.ActionSelectedEvent
import app.analytics.UploadMenuOpenedEvent
import tracking.ActionSource as UploadSourceEvent
import app.createfolder.FolderIntents
import app.dashboard.DashboardViewModel
import app.dialog3.DialogButton as DialogResult
import app.dialog2.BaseDocumentsFragment
import app.dialog2.ListRequest
import app.documents4.FolderType
import app.documents4.ShareIntents
import app.documents4.TempFileManager
import app.editor.proxy.EditorProxyDialog
import app.editor.proxy.EditorProxyDialog.ProxyResult as ProxyState
import app.editor.proxy.ProxyState as ProxyModeEvent
import app.document.actions.DocumentOpener
import app.document.actions.NotificationTarget
import editor.feature.EditorRoute
import editor.feature.QesRoute
import editor.feature.WhoNeedsToSignRoute as WhoNeedToSignRoute
import app.errors2.ErrorWrapper
import app.errors2.toWrappedError
import app.event.AppEvent
import app.events2.EditorSuccessfullyClosed
import app.events2.InviteSentEvent
import app.events2.TemplateCreated
import app.folder2.SortSettingsDefaults as SortDefaults
import app.folder2.SortSettings
import app.folders2.SystemFolderSettings
import app.folders3.DocumentId
import app.folders3.FolderId
import app.folders3.FolderTypes
import app.folders3.toDocumentIds
import app.errors2.WrappedHttpError
import app.invite.PayloadHolder as EditorResult
import app.invite.TemplateMode as EditorStatus
import app.invite.DocumentRef as InviteTarget
import app.language.switcher.LanguageSwitchResult
import app.language.switcher.LanguageSwitcherDialog
import app.language.switcher.Language as SwitcherLanguage
import app.logging.Log2
import app.modules.ModuleInstaller
import app.modules.SessionConflictError as ModuleNetworkError
import app.modules.SplitModule
import app.navigation.route.DefaultNamedRoute
import app.navigation.route.EmptyRouteGroup
import app.navigation.route.FileFromGalleryRoute
import app.navigation.route.LabelRoute
import app.navigation.route.TitleRoute
import app.paywall2.CustomPaywallsRoute
import app.paywall2.Feature
import app.paywall2.FeatureAccessException
import app.picker.ActionDescriptor
import app.picker.ItemPickerSheet
import app.picker.SheetAction2
import app.picker.ToggleItem
import app.ui.setFragmentResultListener as onPickerResult
import converter.CleanupOption
import converter.ConversionOption
import converter.Option
import promo.Language
import cloud.pelvenor.CloudPicker as ActivityResults
import app.route2.ExtraActionsWrapper
import app.route2.Route
import app.routes.invite.EditInvitesDefaultFormRoute
import app.routes.invite.EditInvitesFreeFormRoute
import app.routes.invite.InviteSignersRoute
import app.selection.SelectionState
import app.selection.StateListener
import app.signing2.sendWithCallbacks
import app.signing2.sendWithRetry
import upload.source.UploadSource
import app.templates.TemplateDialogHost
import app.navigation.Text2 as Text
import app.navigation.resolve as defaultTemplateName
import app.tracing.PerfTraces
import app.transfer.CloudProvider
import app.transfer.TransferRequest
import app.transfer.TransferResult
import fragment.uploadtiles.UploadTilesFragment
import app.util2.ContextUtils
import app.util2.FileUtils
import app.util2.MimeType
import app.util2.observeLiveData
import app.util2.subscribeSingle as subscribeObservable
import app.util2.subscribeSingle as subscribeOnIoMain
import app.util2.subscribeSingle
import com.meltadex.android.R
import com.meltadex.app.actions.SheetAction
import com.meltadex.app.editor.who_need_to_sign.WhoNeedToSign
import document3.DocumentContent
import document3.ListItem
import document3.SigningModeHolder.SigningMode
import brasatec.SheetState
import java.io.File
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Opens in the folder given by the base class folderId; subclasses can pass another layout and
 * replace sheetActionHandler.
 */
open class DocumentsFragment(
    layout: Int = R.layout.fragment_documents
) : BaseDocumentsFragment<DocumentActionViewModel>(layout),
    DocumentInviteErrorView,
    StateListener,
    TemplateDialogHost {

    companion object {
        private const val EXTRA_ACTIONS: String = "EXTRA_ACTIONS"
        private const val IS_SEARCH_MODE: String = "IS_SEARCH_MODE"
        private const val args_folder_id: String = "args_folder_id"
        /**
         * Public so callers outside the companion can use the same argument key; onViewCreated
         * reads the DocumentId stored under it and then removes it.
         */
        const val SELECTED_DOCUMENT_ID = "uibnvjkd"

        /**
         * Builds a fragment whose arguments carry the folder id, the search flag, the optional
         * extra actions and the optional preselected document; a null selectedDocumentId stores
         * null, so onViewCreated opens nothing.
         */
        fun newInstance(
            folderId: String,
            isSearchMode: Boolean = false,
            extraActions: ExtraActionsWrapper? = null,
            selectedDocumentId: String? = null
        ) = DocumentsFragment().apply {
            arguments = Bundle().apply {
                putString(args_folder_id, folderId)
                putBoolean(IS_SEARCH_MODE, isSearchMode)
                putSerializable(EXTRA_ACTIONS, extraActions)
                putParcelable(SELECTED_DOCUMENT_ID, selectedDocumentId?.let { DocumentId(it) })
            }
        }

        // Inviting signers goes through the signers' step before the editor
        private fun wrapSignDocumentRouteIfNeeded(selection: SelectionState, route: Route): Route =
            if (selection is SelectionState.IdleState && route is EditorRoute) {
                // Only an EditorRoute reached from an IdleState is wrapped; every other pair of
                // selection and route passes through unchanged.
                WhoNeedToSignRoute(WhoNeedToSign.SingleRoleParams(route))
            } else {
                route
            }
    }

    /**
     * Decides in openDocument whether a downloaded document goes to the editor proxy dialog
     * instead of straight to the editor.
     */
    private val viewModel3: ProxyScreenRequirementChecker by inject()

    private val editorRoutes: DocumentOpener by inject()

    /**
     * The parameters are evaluated on first access, so selectedFolderId and upgradeState must
     * already be readable when the view model is first used.
     */
    override val viewModel: DocumentActionViewModel by viewModel {
        parametersOf(selectedFolderId, upgradeState)
    }

    private val dashboardViewModel: DashboardViewModel by activityViewModel()

    /**
     * Identifies this screen to the base class as the documents folder.
     */
    override val folderType: FolderType = FolderType.DOCUMENTS

    private val selectedFolderId: String
        get() = folderId

    /**
     * Kept only in memory; createRequest reads it for each non-search list request.
     */
    private var sortSettings: SortSettings = SortDefaults.getDefault()

    override val sortOrder: SortSettings
        get() = sortSettings

    /**
     * Only stores the settings; the list reflects them the next time createRequest is called.
     */
    override fun applySort(sortSettings: SortSettings) {
        this.sortSettings = sortSettings
    }

    /**
     * The lazy copy is created once, on first use, with the upgrade banner available; later reads
     * return the same copy.
     */
    override val upgradeState: SystemFolderSettings by lazy {
        super.upgradeState.copy(isAvailableBannerUpgrade = true)
    }

    /**
     * Runs for each action picked in the upload sheet. Non-cloud actions publish
     * ActionSelectedEvent here, while cloud providers publish it inside importFromCloud, so each
     * pick is tracked once. An upload source event is then published for mapped actions, cloud
     * providers return early into the import, and the rest are dispatched; an action this sheet
     * does not offer throws IllegalArgumentException.
     */
    protected open val sheetActionHandler: (ActionDescriptor) -> Unit = handler@{ action ->
        if (action !is CloudProvider) viewModel.publishEvent(ActionSelectedEvent(action))
        val sourceEvent = when (action) {
            CloudProvider.GOOGLE_DRIVE,
            CloudProvider.DROPBOX,
            CloudProvider.BOX,
            CloudProvider.ONE_DRIVE -> UploadSourceEvent.LoadFromCloudSource
            CommonSheetAction.CAMERA -> UploadSourceEvent.CameraSource
            SheetAction.SAMPLE_DOCUMENT -> UploadSourceEvent.SampleDocumentSource
            CommonSheetAction.LOAD_FROM_GALLERY -> UploadSourceEvent.GallerySource
            SheetAction.CREATE_FOLDER -> UploadSourceEvent.CreateFolderSource
            SheetAction.MAKE_TEMPLATE -> UploadSourceEvent.MakeTemplateSource
            else -> null
        }
        if (sourceEvent != null) {
            viewModel.publishEvent(sourceEvent)
        }
        if (action is CloudProvider) {
            importFromCloud(action)
            return@handler
        }
        when (action) {
            // Selecting this action does nothing further here.
            SheetAction.LOAD_FROM_CLOUD -> Unit
            CommonSheetAction.CAMERA -> checkPermission("android.permission.CAMERA", {
                viewModel.startCamera(requireContext())
            })
            SheetAction.SAMPLE_DOCUMENT -> viewModel.openSampleDocument(selectedFolderId)
            CommonSheetAction.LOAD_FROM_GALLERY -> {
                val context = context
                // With network transport every file type is allowed; otherwise the picker is
                // limited to images and PDFs. A null context, as when detached, also takes the
                // narrower choice.
                val mimeType = if (context != null && ContextUtils.hasNetworkTransport(context)) {
                    MimeType.All
                } else {
                    MimeType.AllImagesAndPDF
                }
                // The request code 4955 matches the onActivityResult branch that imports the
                // picked URI.
                routeTo(FileFromGalleryRoute(4955, mimeType))
            }
            // The result returns through onActivityResult under request code 7842.
            SheetAction.CREATE_FOLDER ->
                startActivityForResult(FolderIntents.createIntent(requireContext(), selectedFolderId), 7842)
            SheetAction.MAKE_TEMPLATE -> openFolder(FolderTypes.templatesFolderName)
            SheetAction.DOC_SCANNING ->
                checkPermission("android.permission.CAMERA", viewModel::startDocumentScan, {})
            else -> throw IllegalArgumentException("Action $action not used in this sheet")
        }
    }

    /**
     * Called for the language dialog result. Switched starts the alternate upload flow and routes
     * to an empty route group; Continue starts the normal upload flow; a missing or other result
     * does nothing.
     */
    private fun handleResultAction(bundle: Bundle) {
        val result = bundle.getParcelable<LanguageSwitchResult>("lfvjbweljhrv")
        if (result is LanguageSwitchResult.Switched) {
            viewModel.startAlternateUploadFlow()
            routeTo(EmptyRouteGroup())
        }
        if (result is LanguageSwitchResult.Continue) {
            viewModel.startUploadFlow()
        }
    }

    /**
     * Downloads the document first and then asks viewModel3 whether a proxy is needed: true shows
     * the editor proxy dialog with SavedResult, false opens the editor. A document group is passed
     * as all of its document ids, a single document as its own id.
     */
    internal fun openDocument(
        documentContent: DocumentContent,
        closeAction: ActionDescriptor,
        fromSheet: Boolean = false
    ) {
        val ids = if (documentContent.hasDocumentGroupContent())
            documentContent.documentGroupContent!!.documentIds
        else listOf(documentContent.id)

        // A document with pending requests is not downloaded; only a message is shown.
        if (documentContent.hasRequests) {
            showMessage(Text.StringRes(R.string.document_not_downloaded))
        } else {
            viewModel.downloadDocumentAction(documentContent) {
                viewModel3.checkRequirement(documentContent, closeAction).subscribeOnIoMain({ needProxy ->
                    if (needProxy) {
                        showEditorProxyDialog(
                            selectedDocument = ids,
                            allowCamera = documentContent.hasDocumentGroupContent(),
                            proxyState = ProxyState.SavedResult
                        )
                    } else {
                        openEditor(documentContent, closeAction, fromSheet)
                    }
                }, ::onRxError)
            }
        }
    }

    private fun openSendFlow(documentContent: DocumentContent) {
        // With the experiment on, a document that can be opened gets the default invite form and
        // any other the free form; with it off, the feature gate opens only after the dialog
        // returns POSITIVE.
        if (app.abtest.EditInvitesExperiment.isEnabled()) {
            if (documentContent.canBeOpened) {
                routeTo(EditInvitesDefaultFormRoute(documentContent.id))
            } else {
                routeTo(EditInvitesFreeFormRoute(documentContent.id))
            }
            viewModel.openFeatureGate()
        } else {
            observeLiveData(showUnderDevelopmentDialog()) { selectedOption ->
                if (selectedOption == DialogResult.POSITIVE) {
                    viewModel.openFeatureGate()
                }
            }
        }
    }

    /**
     * The ProxyState passed to startImport selects the NotificationTarget later built in
     * startDocumentAction: CancelledResult gives a NamedItemTarget here, DismissedResult a
     * NamedFolderTarget for samples.
     */
    private fun openImportedDocument(documentId: DocumentId) {
        viewModel.onSignerFlow()
        startImport(documentId.value, ProxyState.CancelledResult)
    }

    private fun openSampleDocument(documentId: DocumentId) =
        startImport(
            documentId.value,
            ProxyState.DismissedResult
        )

    /**
     * The observer is attached before loadContent so the first emission is not missed. It opens
     * the first item whose id matches and then removes itself, so later list updates do not reopen
     * it; if no item ever matches, it stays until the view lifecycle ends.
     */
    private fun openDocumentById(documentId: String) {
        viewModel.onDocumentById()
        viewModel.getItems().observe(viewLifecycleOwner, object : Observer<List<ListItem>> {
            override fun onChanged(value: List<ListItem>) {
                val document = value.firstOrNull { it.id == documentId } as? DocumentContent
                if (document != null) {
                    openDocument(document, SheetAction.OPEN_IN_EDITOR)
                    viewModel.getItems().removeObserver(this)
                }
            }
        })
        viewModel.loadContent(createRequest())
    }

    private fun openUploadScreen(items: List<SheetAction2>) {
        // The key passed here is the one onViewCreated listens on, so the tiles' result reaches
        // onSheetResult.
        val fragment = UploadTilesFragment.newInstance(items, "asdj29iqsn")
        childFragmentManager.beginTransaction().run {
            add(R.id.uploadMenuContainer, fragment)
            // Being on the back stack, the tiles fragment is removed by back navigation.
            addToBackStack(null)
            commit()
        }
    }

    /**
     * Mirrors the id choice in openDocument but as DocumentId values; the group flag is passed on
     * so DocumentOpener treats the ids as one group.
     */
    private fun openEditor(documentContent: DocumentContent, action: ActionDescriptor, fromSheet: Boolean) {
        val ids =
            if (documentContent.hasDocumentGroupContent()) documentContent.documentGroupContent!!.documentIds.toDocumentIds()
            else listOf(DocumentId(documentContent.id))

        editorRoutes.openDocuments(ids, documentContent.hasDocumentGroupContent(), action, null, fromSheet)
            .subscribeOnIoMain(::onEditorRequested, ::onRxError)
    }

    private fun onRxError(error: Throwable) {
        handleException(error.toWrappedError())
    }

    /**
     * The editor start trace begins before routing so the measured time includes the navigation.
     */
    private fun onEditorRequested(editorDoc: Route) {
        PerfTraces.editorStartingTime.start2()
        routeTo(editorDoc)
    }

    private fun showEditorProxyDialog(
        selectedDocument: List<String>,
        allowCamera: Boolean,
        proxyState: ProxyState
    ) {
        val dialog = EditorProxyDialog.newInstance(
            EditorProxyDialog.ProxyDialogParams(selectedDocument, proxyState, allowCamera)
        )
        // Sets this fragment as the dialog's target so the dialog can address its result here.
        dialog.setTargetFragment(this, 0)
        dialog.show(parentFragmentManager, "EditorProxyDialog")
        viewModel.trackWntsDialogOpened()
    }

    /**
     * Searches the whole root view hierarchy for the add button; when the view is gone or the
     * button is absent, nothing happens.
     */
    private fun setFabVisible(visible: Boolean) {
        this.view
            ?.rootView
            ?.findViewById<View>(R.id.fab_documents_add)
            ?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setLoadingVisible(loading: Boolean) {
        this.viewBinding.pbDocuments.visibility = if (loading) View.VISIBLE else View.GONE
    }

    private fun showLanguageDialog(language: Language) {
        // Spanish is the only language mapped; the when is exhaustive over Language.
        val value = when (language) {
            Language.SPANISH -> SwitcherLanguage.SPANISH
        }
        LanguageSwitcherDialog.show(childFragmentManager, value)
    }

    /**
     * Published before startDocumentAction runs in onStateChanged: ActiveState maps to ReadyState,
     * IdleState to ErrorState, ReadOnlyState to InitialState.
     */
    private fun updateSelectionMode(selection: SelectionState) {
        viewModel.publishEvent(
            when (selection) {
                is SelectionState.ActiveState -> ProxyModeEvent.ReadyState
                is SelectionState.IdleState -> ProxyModeEvent.ErrorState
                is SelectionState.ReadOnlyState -> ProxyModeEvent.InitialState
            }
        )
    }

    private fun onCameraActionRequested(request: TempFileManager.StoredFile) {
        // An exception thrown while checking the permission or building the camera intent is shown
        // as a message, empty when it has no localized text.
        try {
            checkPermission("android.permission.CAMERA", {
                // The stored file's own request code is used, so onActivityResult recognises it
                // through TempFileManager.isValidRequestCode.
                startActivityForResult(ShareIntents.createCameraIntent(requireContext(), request.uri), request.requestCode)
            })
        } catch (e: Exception) {
            showMessage(Text.Literal(e.localizedMessage ?: ""))
        }
    }

    /**
     * Publishes one TemplateCreated for the documents folder and one for the current folder, even
     * when both are the same.
     */
    private fun publishUserInfo() {
        viewModel.snackbarMessage.value = FolderTypes.documentsFolderName
        viewModel.publishEvents(
            listOf(
                TemplateCreated(FolderTypes.documentsFolderName),
                TemplateCreated(selectedFolderId)
            )
        )
    }

    /**
     * A document with a group id triggers a search for that group; without one it opens as a
     * single document.
     */
    private fun openDocumentGroup(documentContent: DocumentContent, closeAction: ActionDescriptor) {
        documentContent.documentGroup?.docGroupId
            ?.let {
                viewModel.searchDocuments(it)
            }
            ?: openDocumentOrGroup(documentContent, closeAction)
    }

    private fun openDocumentOrGroup(documentContent: DocumentContent, closeAction: ActionDescriptor) {
        // Only a document waiting for me with an expired invite shows the expired message; all
        // others open normally.
        if (documentContent.isWaitingForMe() && documentContent.signingInviteExpired) {
            DocumentInviteErrorView.DocumentInviteErrorHelper.showDocumentExpired(this, documentContent)
        } else {
            openDocument(documentContent, closeAction)
        }
    }

    /**
     * Downloads, then offers to open the file at the URI the view model returns. Documents for
     * which hasToolsOnMyDocument is true must pass the FILES_DOWNLOADING gate first, and a refusal
     * routes to its paywall.
     */
    private fun requestDownload(documentContent: DocumentContent) {
        val downloadAction: () -> Unit = {
            observeLiveData(viewModel.getDocumentUri(documentContent)) {
                suggestToOpen(it, documentContent.hasDocumentGroupContent())
            }
        }
        // Storage permission is only needed before Android 10
        val permissionRequest: () -> Unit = {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                downloadAction()
            } else {
                // The two callbacks after downloadAction show different messages depending on how
                // the permission was refused.
                checkPermission(
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    downloadAction,
                    { showMessage(Text.StringRes(R.string.permission_required)) },
                    { showMessage(Text.StringRes(R.string.permission_required_by_app)) }
                )
            }
        }
        if (documentContent.hasToolsOnMyDocument()) {
            sendWithCallbacks(Feature.FILES_DOWNLOADING, permissionRequest) {
                routeTo(CustomPaywallsRoute(Feature.FILES_DOWNLOADING))
            }
        } else {
            permissionRequest()
        }
    }

    /**
     * SIGN_MYSELF builds an ActiveState and INVITE_TO_SIGN an IdleState, both for the single id
     * with the flag false; NONE returns without any action.
     */
    private fun applyDocumentAction(id: String, proxyState: ProxyState, action: SigningMode) {
        val mode = when (action) {
            SigningMode.SIGN_MYSELF -> SelectionState.ActiveState(listOf(id), proxyState, false)
            SigningMode.INVITE_TO_SIGN -> SelectionState.IdleState(listOf(id), proxyState, false)
            SigningMode.NONE -> null
        } ?: return
        startDocumentAction(mode)
    }

    /**
     * Runs after each documents load, when adapter.findDocumentById can find the targets.
     * TitleRoute opens for signing, LabelRoute for viewing, both marked as coming from a sheet,
     * and DefaultNamedRoute shows a download failure.
     */
    private fun removeHandledActions() {
        val extras = (arguments?.getSerializable(EXTRA_ACTIONS) as? ExtraActionsWrapper)
            ?.actions
            .orEmpty()
        extras.forEach { action ->
            when (action) {
                is TitleRoute -> adapter.findDocumentById(action.title)?.let {
                    openDocument(it, SheetAction.SIGN_DOCUMENT, true)
                }
                is LabelRoute -> adapter.findDocumentById(action.label)?.let {
                    openDocument(it, SheetAction.VIEW_DOCUMENT, true)
                }
                is DefaultNamedRoute -> DocumentInviteErrorView.DocumentInviteErrorHelper.showDownloadFailed(this)
            }
            // Drop the handled action from the arguments
            arguments?.apply {
                // Every action with the same name is removed, whether or not its document was
                // found, so the next load does not repeat it.
                putSerializable(
                    EXTRA_ACTIONS,
                    ExtraActionsWrapper((getSerializable(EXTRA_ACTIONS) as? ExtraActionsWrapper)
                        ?.actions
                        .orEmpty()
                        .filter { it.name != action.name }
                    )
                )
            }
        }
    }

    /**
     * ReadOnlyState starts nothing. Other states use their first id, so their id list must not be
     * empty; SavedResult passes the whole list as a folder list target.
     */
    private fun startDocumentAction(selection: SelectionState) {
        if (selection is SelectionState.ReadOnlyState) return
        val documentId = DocumentId(selection.ids.first())
        val routeRequest = when (selection.options) {
            is ProxyState.CancelledResult -> editorRoutes.openFlow(
                NotificationTarget.NamedItemTarget(documentId.value, selection)
            )
            is ProxyState.DismissedResult -> editorRoutes.openFlow(
                NotificationTarget.NamedFolderTarget(documentId.value, selection)
            )
            is ProxyState.SavedResult -> editorRoutes.openFlow(
                NotificationTarget.FolderListTarget(selection.ids.toDocumentIds(), selection.enabled, selection)
            )
        }
        routeRequest.subscribeSingle({ route ->
            PerfTraces.editorStartingTime.start2()
            // The route may be replaced by the who-needs-to-sign step when the selection is an
            // IdleState.
            routeTo(wrapSignDocumentRouteIfNeeded(selection, route))
        }, ::onRxError)
    }

    private fun startImport(documentId: String, proxyState: ProxyState) {
        // SIGN_MYSELF and INVITE_TO_SIGN go straight to a document action; NONE asks through the
        // proxy dialog, without camera, with the same ProxyState.
        when (val mode = signModePreferences.mode) {
            SigningMode.SIGN_MYSELF, SigningMode.INVITE_TO_SIGN -> applyDocumentAction(documentId, proxyState, mode)
            SigningMode.NONE -> showEditorProxyDialog(listOf(documentId), false, proxyState)
        }
    }

    private fun openInviteSigners(documentContent: DocumentContent) {
        // For a group, missing group data falls back to an empty id and an empty list.
        val target = if (documentContent.hasDocumentGroupContent()) {
            InviteTarget.MultiDocumentRef(
                documentContent.documentGroupContent?.id ?: "",
                documentContent.documentGroupContent?.documentIds ?: emptyList()
            )
        } else {
            InviteTarget.SingleDocumentRef(documentContent.id)
        }
        // Routes to the invite screen only through the INVITE_SIGNERS feature check.
        sendWithRetry(baseActivity, Feature.INVITE_SIGNERS) {
            routeTo(InviteSignersRoute(target))
        }
    }

    /**
     * Files land in the cache directory. Grayscale conversion is requested only when the scanner
     * module is installed, and deleting the original is always requested.
     */
    private fun importFromCloud(provider: CloudProvider) {
        viewModel.publishEvent(ActionSelectedEvent(provider))
        val options = ArrayList<Option>()
        if (get<ModuleInstaller>().areModulesInstalled(SplitModule.DOCUMENT_SCANNER)) {
            options.add(ConversionOption.GrayscaleToImages)
        }
        options.add(CleanupOption.DeleteOriginal)
        // Only Downloaded results continue; the file at each result path goes through the size
        // check, with its error text supplied lazily, before being imported into the current
        // folder.
        importFromCloud(provider, TransferRequest.ImportRequest(requireContext().cacheDir.path, options))
            .filter { it is TransferResult.Downloaded }
            .map { it as TransferResult.Downloaded }
            .map { result ->
                FileUtils.checkFileSize(File(result.path), 52428800L) {
                    Text.StringRes(R.string.document_size_limit_error_text)
                }
                result
            }
            .subscribeObservable({ result ->
                viewModel.importCloudFile(result.path, FolderId(selectedFolderId))
            }, { error ->
                when (error) {
                    is FeatureAccessException -> routeTo(CustomPaywallsRoute(error.feature))
                    is WrappedHttpError -> error.error?.let { showMessage(it) }
                    else -> handleException(error.toWrappedError())
                }
            })
    }

    /**
     * Undoes the loading state from onAddButtonClick or onUploadSourceSelected. A chosen action
     * goes to sheetActionHandler; Idle resets the signing mode preferences; other states only
     * restore the UI.
     */
    private fun onSheetResult(result: Bundle) {
        setLoadingVisible(false)
        setFabVisible(true)
        val sheetState = result.getSerializable("asdj29iqsn") as SheetState?
        if (sheetState is SheetState.ActionSelected) {
            sheetActionHandler(sheetState.action)
        }
        if (sheetState is SheetState.Idle) {
            signModePreferences.reset()
        }
    }

    /**
     * Also restores the UI, but acts only when the chosen action is a cloud provider.
     */
    private fun onCloudUploadResult(result: Bundle) {
        setLoadingVisible(false)
        setFabVisible(true)
        val sheetState = result.getSerializable("34576nq1uunASasDQ#U") as SheetState?
        if (sheetState is SheetState.ActionSelected) {
            val action = sheetState.action
            if (action is CloudProvider) {
                importFromCloud(action)
            }
        }
    }

    /**
     * The spinner stays and the add button stays hidden until a sheet result arrives.
     */
    override fun onAddButtonClick() {
        setLoadingVisible(true)
        setFabVisible(false)
        viewModel.publishEvent(UploadMenuOpenedEvent())
        viewModel.onUploadMenuOpened()
    }

    override fun onUploadSourceSelected(source: UploadSource) {
        setLoadingVisible(true)
        setFabVisible(false)
        viewModel.setUploadSource(source)
        viewModel.loadUploadOptions()
    }

    /**
     * Reloads only while visible; a hidden fragment ignores document updates.
     */
    override fun onAppEvent(event: AppEvent) {
        if (event == AppEvent.DocumentsUpdated && isVisible) {
            viewModel.reload()
        }
    }

    /**
     * Extra actions are handled only once the base class has finished loading, so the documents
     * they name are in the adapter.
     */
    override fun onDocumentsLoaded() {
        super.onDocumentsLoaded()
        removeHandledActions()
    }

    /**
     * In search mode the base search request is reused; otherwise the list is requested with the
     * current sortSettings.
     */
    override fun createRequest(): ListRequest =
        if (upgradeState.isSearchMode) searchState else ListRequest.SortRequest(sortSettings)

    /**
     * An Editor payload counts as the editor closing, a Secondary result as an invite sent; other
     * results publish nothing.
     */
    override fun handleInviteToSignResult(result: EditorResult) {
        if (result.payload is EditorStatus.Editor) {
            viewModel.publishEvent(EditorSuccessfullyClosed(selectedFolderId))
        } else if (result is EditorResult.Secondary) {
            viewModel.publishEvent(InviteSentEvent(selectedFolderId))
        }
    }

    /**
     * Every error is logged first; a module network error shows its own message instead of the
     * base handling.
     */
    override fun handleException(error: ErrorWrapper) {
        Log2.error(
            DocumentsFragment::class.simpleName,
            "Error during editor route preparation",
            error
        )
        if (error is ModuleNetworkError) {
            showMessage(Text.StringRes(R.string.error_module_loading_network_error))
        } else {
            super.handleException(error)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded before the RESULT_OK check, so cancelled and failed results reach
        // ActivityResults as well.
        ActivityResults.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Editor and invite request codes publish their event and then fall through to the
            // shared steps after the when; all other branches return.
            1133, QesRoute.REQUEST_CODE_QES -> viewModel.publishEvent(EditorSuccessfullyClosed(selectedFolderId))
            3242, 5945, 5946 -> viewModel.publishEvent(InviteSentEvent(selectedFolderId))
            // Result of the gallery picker launched with 4955; a missing URI asks the user to try
            // again.
            4955 -> {
                val uri = data?.data
                if (uri != null) {
                    viewModel.importFromUri(uri, selectedFolderId)
                } else {
                    showMessage(Text.StringRes(R.string.try_again))
                }
                return
            }
            7512 -> {
                dashboardViewModel.onPauseSync()
                return
            }
            101235 -> {
                data?.getStringExtra("s110ihf1av-s")?.let {
                    openDocumentById(it)
                }
                return
            }
            123457 -> {
                (data?.getSerializableExtra("nevnelvbefvbv") as? Route)?.let {
                    routeTo(it)
                }
                return
            }
            else -> {
                // Codes that TempFileManager recognises, such as the camera codes from
                // onCameraActionRequested, store the opened path for the current folder; unknown
                // codes are ignored.
                if (TempFileManager.isValidRequestCode(requestCode)) {
                    viewModel.storeOpenedPath(FolderId(selectedFolderId), requestCode)
                }
                return
            }
        }
        // Only editor and invite sessions get here
        if (data?.getStringExtra("nerfnejl") == FolderTypes.documentsFolderName) {
            publishUserInfo()
        }
        // Offline, the user is told about offline changes, and the returned URI is still offered
        // afterwards.
        val isOffline = !ContextUtils.hasNetworkTransport(requireContext())
        if (isOffline) {
            showOfflineChangesDialog()
        }
        val resultUri = data?.getParcelableExtra<Uri>("vneljfvbel")
        if (resultUri != null) {
            suggestToOpen(resultUri)
        }
    }

    /**
     * Observers attach to the view lifecycle, so they stop with the view. The preselected document
     * is removed from the arguments before opening, so a recreated view does not open it again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.apply {
            observeLiveData(documentIdResult) { openImportedDocument(it) }
            observeLiveData(sampleIdResult) { openSampleDocument(it) }
            observeLiveData(cameraResult) { onCameraActionRequested(it) }
            observeLiveData(userInfoSignal) { publishUserInfo() }
            observeLiveData(uploadItemsResult) { openUploadScreen(it) }
            observeLiveData(languageResult) { language ->
                language.take()?.let { showLanguageDialog(it) }
            }
        }
        arguments?.getParcelable<DocumentId>(SELECTED_DOCUMENT_ID)
            ?.let {
                arguments?.remove(SELECTED_DOCUMENT_ID)
                openImportedDocument(it)
            }
        val navigationExtras = (arguments?.getSerializable(EXTRA_ACTIONS) as? ExtraActionsWrapper)
            ?.actions
            .orEmpty()
        val deeplinkOptions = navigationExtras.filter { it is LabelRoute || it is TitleRoute }
        // Deep-link actions show a notice when sync is disabled; they are still handled after
        // loading.
        if (deeplinkOptions.isNotEmpty() && !SdlSyncConfig.isEnabled()) {
            showMessage(Text.StringRes(R.string.toast_for_push_notification))
        }
        // Each listener key matches the one used by the fragment that sends it: upload tiles,
        // cloud upload sheet and language dialog.
        childFragmentManager.setFragmentResultListener("asdj29iqsn", viewLifecycleOwner) { _, result ->
            onSheetResult(result)
        }
        childFragmentManager.setFragmentResultListener("34576nq1uunASasDQ#U", viewLifecycleOwner) { _, result ->
            onCloudUploadResult(result)
        }
        childFragmentManager.setFragmentResultListener("lfvjbweljhrv", viewLifecycleOwner) { _, result ->
            handleResultAction(result)
        }
    }

    /**
     * Publishes the mode event before starting the action, so listeners see the new mode first.
     */
    override fun onStateChanged(selection: SelectionState) {
        updateSelectionMode(selection)
        startDocumentAction(selection)
    }

    override val onDocumentActionClick: (SheetAction2, DocumentContent) -> Unit =
        ::onDocumentAction2

    /**
     * An uploading document only shows a toast, with no tracking or action. Otherwise the action
     * is tracked and passed to the view model before this dispatch; actions this sheet does not
     * offer throw IllegalArgumentException.
     */
    private fun onDocumentAction2(action: SheetAction2, target: DocumentContent) {
        if (target.isUploading) {
            Toast.makeText(
                requireContext(), R.string.document_still_uploading_msg, Toast.LENGTH_SHORT
            ).show()
        } else {
            viewModel.trackSheetAction(action.action, target)
            viewModel.openDocument(action.action, target)

            when (action.action) {
                SheetAction.SIGN_DOCUMENT -> openDocumentGroup(target, action.action)
                SheetAction.SIGN_TEMPLATE -> openDocument(target, action.action)
                SheetAction.VIEW_DOCUMENT -> openDocumentGroup(target, action.action)
                SheetAction.INVITE_TO_SIGN, SheetAction.INVITE_TO_SIGN_NEW -> {
                    viewModel.trackInviteToSignIntention(target)
                    openInviteSigners(target)
                }
                SheetAction.EMAIL_TO_COPY -> viewModel.sendEmailCopy(target)

                SheetAction.MOVE -> moveDocument(target)
                SheetAction.INVITES -> {

                    // The upload flow starts before the send flow.
                    viewModel.startUploadFlow()

                    openSendFlow(target)
                }
                SheetAction.DOWNLOAD -> requestDownload(target)
                SheetAction.SHARE -> viewModel.shareDocuments(listOf(target))
                // Archiving, template creation and kiosk mode each run only through their feature
                // check.
                SheetAction.ARCHIVE -> sendWithRetry(baseActivity, Feature.ARCHIVE) {
                    viewModel.moveDocuments(listOf(target.id), getString(R.string.move_screen_moving_message), FolderTypes.archiveFolderId())
                }
                SheetAction.MAKE_TEMPLATE -> sendWithRetry(baseActivity, Feature.TEMPLATES_CREATION) {
                    // The template dialog is prefilled with a default name built from the document
                    // name; the template goes into the current folder.
                    observeLiveData(showMakeTemplateDialog(target.name.defaultTemplateName(requireContext()))) { name ->
                        viewModel.createTemplate(target.id, name, selectedFolderId)
                    }
                }
                SheetAction.RENAME -> renameItem(target)

                SheetAction.DUPLICATE -> duplicateDocument(target)

                SheetAction.OPEN_IN_EDITOR -> openDocument(target, action.action)
                CommonSheetAction.DELETE, app.action.ActionType.DELETE -> deleteDocument(target)
                SheetAction.SIGNING_LINK -> shareSigningLink(target)
                SheetAction.PRINT -> viewModel.printDocument(target)
                SheetAction.KIOSK_MODE -> sendWithRetry(baseActivity, Feature.KIOSK_MODE) {
                    openDocument(target, action.action)
                }
                SheetAction.EXPORT_TO_CLOUDS -> {
                    // The picker listener is registered before the sheet is shown, under the same
                    // key as the sheet, and acts only when a cloud provider is picked.
                    onPickerResult("98khHjkhdfunj") { item ->
                        val cloudAction = item?.action
                        if (cloudAction is CloudProvider) {
                            viewModel.prepareDocumentsForSigning(target, this, cloudAction)
                        }
                    }
                    val items = sheetActionProvider.cloudActions()
                    ItemPickerSheet.create(
                        "98khHjkhdfunj",
                        Text.StringRes(R.string.action_sheet_title_choose_method),
                        items
                    ).show(childFragmentManager, "CloudExportActions")
                }
                // The starred state is taken from the toggle item's toggled value.
                SheetAction.MAKE_AVAILABLE_OFFLINE ->
                    viewModel.setDocumentStarred(target.id, (action as ToggleItem).toggled)

                else -> throw IllegalArgumentException("Action ${action.action} not used in this sheet")
            }
        }
    }
}
