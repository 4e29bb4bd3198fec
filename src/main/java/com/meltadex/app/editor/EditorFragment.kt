/*
 * Hosts the document editor screen: it reads the document ids and editor mode from its arguments,
 * hands them to EditorViewModel, and turns the view model's streams into view changes, dialogs,
 * bottom sheets, child fragments and navigation. Much of the work waits on resultSubject, which
 * completes only after loadDocuments has loaded the documents into editorView. doOnDocumentReady
 * chains actions behind it and behind the current page's readiness, so result listeners, restored
 * pages and activity results run only against a laid-out page. Toolbar buttons, sheets, dialogs,
 * child fragments and started activities report back through fragment-result listeners or
 * onActivityResult and call into the view model, which answers with new events or a DocumentMode
 * result that parseResult reads back. Mode changes drive toolbar animations and re-anchor the page
 * views below the default toolbar, the role bar or the text-formatting toolbar.
 */
package com.meltadex.app.editor

import document.actions.ActionItem
import app.dialog3.DialogButton as AlertResult
import analytics.AnalyticsEvent
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Size
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import by.kirich1409.viewbindingdelegate.viewBinding
import app.document7.ImageIntentLauncher
import capture.ScanColorMode
import capture.ScannerFragment
import capture.SignatureFragment
import cloud.CloudUploader
import cloud.pelvenor.CloudPicker
import com.daimajia.androidanimations.library.Techniques
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.meltadex.android.R
import com.meltadex.android.databinding.FragmentEditorBinding
import com.meltadex.app.actions.SheetAction
import com.meltadex.app.editor.ui.ElementResizeView
import com.meltadex.app_core.mvvm.BaseFragment
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.network.responses.document.Sign
import com.meltadex.views.TopSheetBehavior
import data.ActionHandlingResult
import data.SignatureRequest
import datetime.DateTimeKind
import app.datepicker.BottomSheetPickers
import app.datepicker.DialogFactory
import app.datepicker.DialogHost
import app.datepicker.PickerDialogConfig as PickerArgs
import documents.DocumentResponse
import dropdown.DropdownSelectionDialog
import editor.feature.EditorMode
import editor.feature.ItemsState
import editorpage.EditorPageFragment
import errors.toErrorMessage
import app.ui.applyBottomInsets
import app.ui.applyTopInsets
import extensions.setSheetActionResultListener
import extensions.setSheetResultListener
import extensions.sheetResultValue
import fieldcreation.FieldCreationData
import fieldcreation.FieldPlacement
import app.fields.FieldFragmentMapper
import app.fields.FieldPreferencesFragment
import fields.FieldPreferencesRequest
import files.FileIntents
import formatting.FormattingPanelListener
import app.navigation.route.FileFromGalleryRoute
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.CompletableSubject
import kotlin.math.roundToInt
import loading.DocumentLayout
import logging.AppLogger
import app.folders3.DocumentId
import modes.EditMode
import navigation.FieldDirection
import navigation.SigningFlow
import offline.OfflineMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.pages.PageEditor
import pageinfo.PageInfo
import app.routes.PageDeleteRoute
import app.routes.AddPagesRoute
import app.routes.PageRearrangeRoute
import pageroutes.pageFiles
import app.action.ActionType as PageSourceAction
import popup.ActionsPopupMenu
import progress.FieldsProgress
import app.reporting.ErrorReporter
import routes.DocumentsDestination
import routes.ExitDestination
import routes.PlansDestination
import savedialog.SaveOptionsDialog
import scroll.ScrollTarget
import app.viewer2.SessionIdProvider
import app.documents5.SheetActionProvider
import app.picker.ActionsBottomSheet
import app.picker.SheetAction2
import app.picker.ActionDescriptor as SheetActionType
import sheets.SubmenuItem
import signing.Destination as SignatureSource
import app.route.MultiSignRoute as SignatureRoute
import app.navigation.Text2 as UiText
import text.asString
import app.validation.TextFieldInputFragment
import textinput.TextInputRequest
import app.editor.sheet.EditorAction
import toolbar.ToolbarEvent
import tracing.PerformanceTraces
import app.editor.navigation.FieldNameCache
import ui.PanelState
import ui.RoleBarState
import ui.UiEvent
import ui.UiState
import upload.UploadResult
import utils.animateIn
import utils.animateOut
import utils.deferSingle
import utils.hide
import utils.isOnline
import utils.observe
import utils.observeValues
import utils.replaceWith
import utils.runDelayed
import utils.show
import utils.showSafely
import utils.subscribeCompletable
import utils.subscribeObservable
import utils.subscribeSingle
import image.crop.ImageCropper
import utils.textValue
import utils.unsafeLazy
import utils.updateConstraints

/**
 * Registers itself as the top sheet's state callback in setupDocumentMenu, so onSlide and
 * onStateChanged receive the document menu's movement. As SessionIdProvider it always returns the
 * fixed SESSION_KEY.
 */
class EditorFragment : BaseFragment(R.layout.fragment_editor),
    ViewModelOwner<EditorViewModel>, SessionIdProvider,
    TopSheetBehavior.StateCallback, DialogFactory, DialogHost {

    /**
     * Valid only while the fragment has a view; onSaveInstanceState checks view first for this
     * reason.
     */
    internal val viewBinding: FragmentEditorBinding by viewBinding(FragmentEditorBinding::bind)
    /**
     * Assigned in onViewCreated. closeEditor receives it from handleEditorEvent and confirmClose,
     * which run only from observers that onViewCreated registers after the assignment.
     */
    private lateinit var backPressCallback: OnBackPressedCallback

    /**
     * Assigned in onAttach. launchAttachmentCameraFlow hands it to the camera handler, and its
     * results arrive in handleCameraAttachment.
     */
    private lateinit var cameraResultLauncher: ActivityResultLauncher<Uri>
    /**
     * Replaced with the documents on each loadDocuments run; the rearrange and delete page routes
     * build their page lists from it, so they see the most recently loaded set.
     */
    private val attachmentItems = mutableListOf<DocumentResponse.Document>()

    private val logger: ErrorReporter by inject()
    /**
     * Picker helper bound to this fragment; the text-formatting panel opens its color, size and
     * font pickers through it.
     */
    private val sessionHolder = BottomSheetPickers.create(this)

    /**
     * Read under the key newArgs writes; if the list is absent, the first access throws
     * IllegalArgumentException. Many callers use documents.first(), so the list must also be
     * non-empty, or first() throws NoSuchElementException.
     */
    private val documents: ArrayList<DocumentId> by unsafeLazy {
        requireArguments().getParcelableArrayList<DocumentId>("786t12hj")
            ?: throw IllegalArgumentException("Required value was null.")
    }

    /**
     * Read back as Serializable under the key newArgs writes. The view model factory also takes
     * it, so the first viewModel access reads the arguments.
     */
    private val editorMode: EditorMode by unsafeLazy {
        requireArguments().getSerializable("8jhihfskjdk") as EditorMode?
            ?: throw IllegalArgumentException("Required value was null.")
    }

    override val sessionId: String get() = SESSION_KEY

    /**
     * The view model is scoped to this fragment and built with editorMode. pageController comes
     * from the activity's scope, so it outlives this fragment and is shared with other users in
     * the same activity.
     */
    override val viewModel: EditorViewModel by viewModel { parametersOf(editorMode) }
    private val pageController: PageEditor by activityViewModel()
    private val actionProvider: SheetActionProvider by inject()
    private val cameraAttachmentHandler: ImageIntentLauncher by inject()
    /**
     * Built on first use from documentMenu, so it must not be touched before the view exists.
     */
    private val topSheet by unsafeLazy { TopSheetBehavior.from(viewBinding.documentMenu) }

    // Completes once the documents have been loaded into the editor view
    private val resultSubject = CompletableSubject.create()
    private val disposables4 = CompositeDisposable()
    /**
     * Holds only the toolbar text and visibility subscriptions. clear() rather than dispose()
     * keeps it usable for the next setupToolbar call or the next view.
     */
    private val toolbarDisposables = CompositeDisposable()
    /**
     * Reads the viewport when a resize happens, so the size passed on belongs to the page shown at
     * that moment.
     */
    private val resizeCallback = ElementResizeView.ResizeCallback { index, fitMode ->
        viewModel.onElementResized(index, fitMode, currentViewport().size)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Activity result launchers must be registered before the fragment is created, and
        // onAttach runs before onCreate.
        cameraResultLauncher = registerForActivityResult(
            ActivityResultContracts.TakePicture(),
            ::handleCameraAttachment
        )
    }

    override fun onCreate(bundle: Bundle?) {
        logger.logEvent("EditorFragment.onCreate")
        super.onCreate(bundle)
        // Runs before any view exists; restorePageState and observeDocumentReady only queue work
        // behind doOnDocumentReady, which waits until loadDocuments has finished.
        restorePageState(bundle)
        // The view model gets the document list before anything in onViewCreated observes it.
        viewModel.initialize(documents)
        observeDocumentReady()
    }

    override fun onDestroy() {
        logger.logEvent("EditorFragment.onDestroy")
        // loadDocuments stops the same trace once loading succeeds; stopping it here also ends it
        // when the fragment is destroyed before then.
        PerformanceTraces.editorOpening().stop()
        // Cleared with the fragment rather than the view, so cached names survive view recreation
        // but not the editor itself.
        FieldNameCache.clear()
        disposables4.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        logger.logEvent("EditorFragment.onDestroyView")
        // Only the toolbar subscriptions end with the view; the rest of the fragment state stays
        // until onDestroy.
        toolbarDisposables.clear()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (view != null) {
            // Without a view there is no editorView to read, so no page is saved.
            outState.putInt("fffjnlkfvnlkd", viewBinding.editorView.currentPage)
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        logger.logEvent("EditorFragment.onViewCreated")
        super.onViewCreated(view, bundle)
        // Tied to the view lifecycle; closeEditor disables it, and back presses then go to other
        // handlers. handleBackPress checks isEnabled again before acting.
        backPressCallback = requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, true
        ) {
            handleBackPress(this)
        }
        // The view model is told about the new view before page listeners, observers and the Init
        // event are set up.
        viewModel.onViewCreated()
        setupPageChangeListener()
        // A completed CompletableSubject completes every later subscriber at once, so after the
        // documents have loaded this runs as soon as the current page reports ready.
        doOnDocumentReady { _, _ -> onDocumentLoaded() }
        observeToolbarWidth()
        bindViewModel(this, this)
        observe(viewModel.editorEvents(), ::handleEditorEvent)
        // The document menu is re-bound with pageController on each new menu state.
        observe(viewModel.documentMenuState()) { state ->
            viewBinding.documentMenu.bind(state, pageController)
        }
        observe(viewModel.toolbarEvents(), ::handleToolbarEvent)
        observe(viewModel.documentItems(), ::loadDocuments)
        // Every redraw request repaints the whole editor view.
        observe(viewModel.redrawRequests()) { viewBinding.editorView.redraw() }
        observe(viewModel.fieldsProgress(), ::updateFieldsProgress)
        observe(viewModel.signingPrompts(), ::handleSigningPrompt)
        observe(viewModel.modeChanges(), ::onModeChanged)
        observe(viewModel.doneDialogs(), ::handleDoneDialog)
        observe(viewModel.nextFieldRequests()) { confirmPosition(FieldDirection.Next) }
        observe(viewModel.saveRequests()) { showSaveDialog() }
        observe(viewModel.moreDialogs(), ::handleMoreDialog)
        observe(viewModel.confirmationRequests()) { observeConfirmations() }
        observe(viewModel.imageSourceSelections(), ::onImageSourceSelected)
        observe(viewModel.datePickerRequests(), ::showDateTimePicker)
        observe(viewModel.openFileRequests(), ::openFile)
        observe(viewModel.fieldPreferencesRequests(), ::openFieldPreferences)
        // Uses the same result key and bundle key as setEditorResult, so parseResult can read
        // results from either path.
        observe(viewModel.editorResults()) { result ->
            setFragmentResult("Fsauihkjnka", bundleOf("3fsdfds" to result))
        }
        observe(viewModel.signatureRequests(), ::openSignatureCapture)
        observe(viewModel.uiState(), ::renderUiState)
        observeEvents(viewModel.uploadRequests(), ::uploadFile)
        observeEvents(viewModel.downloadRequests(), ::downloadFile)
        observeEvents(viewModel.signatureEditorRequests(), ::openSignatureEditor)
        observeEvents(viewModel.textInputRequests(), ::openTextInput)
        // The page image is loaded as a Single bound to this fragment's lifecycle and passed to
        // PageCroppingReference together with this fragment.
        observeEvents(viewModel.pageCropRequests()) { page ->
            bindSingle(viewBinding.editorView.pageImage(page)).subscribeSingle(PageCroppingReference(this))
        }
        observeEvents(viewModel.sheetItemSelections(), ::handleSheetItem)
        observeEvents(viewModel.offlineActions(), ::showNoConnectionMessage)
        // Menu wiring, info dialogs, the save-dialog listener and insets are set up before Init is
        // sent.
        setupDocumentMenu()
        observeInfoDialogs()
        setupFragmentResultListener()
        setupAnimations()
        // Init goes out after every observer above is registered, so the events it leads to find
        // them in place; it carries the first document only.
        viewModel.onUiEvent(UiEvent.Init(editorMode, documents.first()))
        // Role selections report the full document list and the editor mode with the chosen role.
        setupItemClickListener()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Each result is logged with its request and result codes before any handling.
        logger.logEvent("EditorFragment.onActivityResult: requestCode=$requestCode; resultCode=$resultCode")
        // The cloud picker receives every result at once, whether or not the documents have
        // loaded.
        CloudPicker.onActivityResult(requestCode, resultCode, intent)
        // All other handling, including the super call, waits until the documents are loaded and
        // the current page is ready, because the handlers work on editorView pages.
        doOnDocumentReady { _, _ ->
            super.onActivityResult(requestCode, resultCode, intent)
            when (requestCode) {
                // 12991 is the request code handed to FileFromGalleryRoute in
                // onImageSourceSelected. The result code is passed on unchecked, and
                // handleGalleryResult turns any non-OK code into a failed pick.
                12991 -> handleGalleryResult(resultCode, intent)
                PageRearrangeRoute.REQUEST_CODE ->
                    if (resultCode == Activity.RESULT_OK) handleReorderResult(intent)
                PageDeleteRoute.REQUEST_CODE ->
                    if (resultCode == Activity.RESULT_OK) handleDeletePagesResult(intent)
                AddPagesRoute.REQUEST_CODE ->
                    if (resultCode == Activity.RESULT_OK) handleFileResult(intent)
                // The crop output replaces the current page only on RESULT_OK; a cancelled crop
                // leaves the page unchanged.
                8784 -> if (resultCode == Activity.RESULT_OK) onIntentForUri(intent)
                // 4510 is the request code openSignatureEditor passes to SignatureRoute. The
                // result code is not checked, so a missing extra or a null intent gives the view
                // model a null id.
                4510 -> viewModel.onSignatureChosen(intent?.getStringExtra("multi_sign_item_id_key_v2"))
            }
        }
    }

    /**
     * The callback may already be disabled by closeEditor, so the state is checked before anything
     * is done.
     */
    private fun handleBackPress(callback: OnBackPressedCallback) {
        if (callback.isEnabled) {
            // An open document menu takes the first back press and only collapses; the next press
            // goes to the view model.
            if (topSheet.state == TopSheetBehavior.STATE_EXPANDED) {
                topSheet.collapse()
            } else {
                viewModel.onBackPressed()
            }
        }
    }

    /**
     * The Boolean is the TakePicture result, true when the camera saved an image. The URI is the
     * one the handler last launched with; onDenied also comes here with false.
     */
    private fun handleCameraAttachment(granted: Boolean) {
        val uri = cameraAttachmentHandler.lastImageUri()
        viewModel.onImagePicked(granted, uri, ImageSource.CAMERA)
    }

    private fun handleGalleryResult(resultCode: Int, intent: Intent?) {
        // Any result other than RESULT_OK, including a cancel, reports a failed pick; the URI may
        // also be null when the intent has no data.
        val success = resultCode == Activity.RESULT_OK
        viewModel.onImagePicked(success, intent?.data, ImageSource.GALLERY)
    }

    private fun handleDeletePagesResult(intent: Intent?) {
        // A missing extra or a null intent gives an empty list, so pageController is asked to
        // delete nothing.
        val deletedPages: List<Int> = intent?.getIntegerArrayListExtra("nkjs8eyuhj") ?: emptyList()
        // toSet drops repeated indices for pageController only; for example [2, 2, 5] deletes {2,
        // 5}, while onPagesDeleted still receives [2, 2, 5].
        bindCompletable(pageController.deletePages(deletedPages.toSet())).subscribeCompletable({
            viewModel.onPagesDeleted(deletedPages, documents)
            // The page shown again counts the pages left ("Page n of m").
            viewBinding.editorView.scrollToPage(viewBinding.editorView.currentPage)
        })
    }

    private fun handleReorderResult(intent: Intent?) {
        val serializableExtra = intent?.getSerializableExtra("5gdfsdf")
        // The cast yields null when the extra is missing or is not an ArrayList; the element types
        // are not checked here.
        val pages = serializableExtra as? ArrayList<*>
        // On success the view is redrawn before the view model hears about the new order; on
        // failure only an error message is shown.
        bindSingle(viewBinding.editorView.reorderPages(pages)).subscribeSingle(
            { reordered ->
                viewBinding.editorView.redraw()
                viewModel.onPagesReordered(reordered)
            },
            { error -> showError(error.toErrorMessage()) }
        )
    }

    /** The page's image goes to the crop screen, which crops it in place (request 8784). */
    internal fun continuePageCroppingProcess(uri: Uri) = ImageCropper.startCropFromFragment(this, uri)

    private fun onIntentForUri(intent: Intent?) {
        // The crop output replaces whichever page is current at this moment; the view is then
        // redrawn and the view model told.
        bindCompletable(viewBinding.editorView.replaceCurrentPage(ImageCropper.getOutput(intent))).subscribeCompletable({
            viewBinding.editorView.redraw()
            viewModel.onPageCropped()
        })
    }

    private fun handleFileResult(intent: Intent?) {
        // addPageFromUri receives the URI even when it is null, but the view model counts exactly
        // one added page only for a non-null URI.
        val uri = FileIntents.getUri(intent)
        viewBinding.editorView.addPageFromUri(uri)
        if (uri != null) viewModel.onPagesAdded(documents, 1)
    }

    private fun observeDocumentReady() {
        // Child results are listened to only once the documents are loaded, tied to the fragment's
        // lifecycle rather than the view's. The layout captured here from the first ready page is
        // reused by the dropdown and text-input handlers for every later result.
        doOnDocumentReady { layout, _ ->
            childFragmentManager.setFragmentResultListener("76tguhasd2", this) { _, bundle ->
                viewBinding.containerEditor.hide()
                // Closes the child container before the chosen field preferences go to the view
                // model.
                val result = FieldPreferencesFragment.parseResult(bundle)
                viewModel.applyFieldPreferences(result)
            }
            childFragmentManager.setFragmentResultListener("87hjkhk", this) { _, bundle ->
                viewBinding.containerEditor.hide()
                // The mode goes back to Default after a delay, while the captured signature URI
                // reaches the view model at once.
                runDelayed { viewModel.setMode(EditMode.Default) }
                val uri = SignatureFragment.parseResult(bundle)
                viewModel.onSignatureCaptured(uri)
            }
            childFragmentManager.setFragmentResultListener("bdsfb", this) { _, bundle ->
                viewBinding.containerEditor.hide()
                val uri = ScannerFragment.parseResult(bundle)
                // A null scan result still closes the container but adds no page; otherwise the
                // one scanned page goes through addPages.
                if (uri != null) {
                    addPages(listOf(uri))
                }
            }
            childFragmentManager.setFragmentResultListener("DropSelectionRC", this) { _, bundle ->
                val selection = DropdownSelectionDialog.parseResult(bundle)
                // The selection is paired with the layout captured when this listener was
                // registered, not with the current page's layout.
                viewModel.onDropdownSelected(selection, layout)
            }
            childFragmentManager.setFragmentResultListener("iuhjkasd11", this) { _, bundle ->
                val size = currentViewport().size
                val text = TextFieldInputFragment.readResult(bundle)
                // The text is sent with -1 and the viewport size read when the result arrives; the
                // container is hidden afterwards.
                viewModel.onTextEntered(text, -1, size, layout)
                viewBinding.containerEditor.hide()
            }
            // Kiosk action picks from handleEditorEvent arrive here.
            setSheetResultListener("7yuhjhj", ::handleSheetItem)
            // A Done sheet closed without a pick (Back) lets the menus show again.
            childFragmentManager.setFragmentResultListener("jnh6sdf", this) { _, bundle ->
                (sheetResultValue(bundle) as? SheetAction2)?.let(::handleSheetItem) ?: viewModel.onDoneActionsDismissed()
            }
            // Cloud action picks from showCloudActions arrive here.
            setSheetResultListener("7hjdfb", ::handleSheetItem)
            // Page-source picks from showAddPageActions arrive here and choose between the scanner
            // and the gallery route.
            setSheetResultListener("234sdfdfy3b", ::handlePageSourceAction)
            // Rotation picks from showRotationActions arrive here.
            setSheetResultListener("fd731dfsd", ::rotatePages)
            // Actions from this sheet key run only after the user confirms in
            // confirmAndPerformAction.
            setSheetActionResultListener("7t23dsj4", ::confirmAndPerformAction)
            // Page numbers picked from this sheet key scroll the editor and collapse the document
            // menu.
            setSheetActionResultListener("7xnmd41dsf", ::goToPage)
        }
    }

    private fun doOnDocumentReady(action: (DocumentLayout, Size) -> Unit) {
        // andThen subscribes to the page step only after resultSubject completes; until then the
        // page fragment is not asked whether it is ready.
        val pageReady = resultSubject.andThen(deferSingle {
            (viewBinding.editorView.currentFragment as EditorPageFragment).pageReady()
        })
        // The page's layout and size reach the action as a pair. The cast throws if the current
        // fragment is not an EditorPageFragment.
        executeSingle(pageReady.flatMap { it.layoutWithSize() }, { (layout, size) -> action(layout, size) })
    }

    /**
     * Runs once per view: the pages overlay, instrument panel and resize callback are wired only
     * after documents and the first page are ready.
     */
    private fun onDocumentLoaded() {
        viewBinding.pagesOverlay.attach()
        setupInstrumentPanel()
        setupResizeCallback()
    }

    private fun setupPageChangeListener() {
        // Every page change resets the edit mode to Default; a null info leaves the title and page
        // counter as they were.
        viewBinding.editorView.setOnPageChangeListener { _, info ->
            viewModel.setMode(EditMode.Default)
            if (info != null) {
                viewBinding.documentTitle.setTitle(info.title)
            }
            if (info != null) {
                onPageDataChanged(info)
            }
        }
    }

    private fun onPageDataChanged(info: PageInfo) {
        // pageIndex counts from zero, so index 2 of 5 pages shows as page 3 of 5.
        val pageNumber = info.pageIndex + 1
        viewBinding.documentTitle.setPageInfo(pageNumber, info.pageCount)
    }

    private fun showInitialPage() {
        // Before any document info exists nothing is shown, and the title keeps its previous text.
        val initialDocumentInfo = viewBinding.editorView.initialDocumentInfo
        if (initialDocumentInfo != null) {
            onPageDataChanged(initialDocumentInfo)
        }
    }

    private fun setupResizeCallback() {
        viewBinding.resizeView.setResizeCallback(resizeCallback)
    }

    /**
     * Runs on each SigningNavigation panel state; it re-anchors the editor and pages overlay above
     * the navigation bar and replaces the click listeners each time.
     */
    private fun setupNavigationButtons(fullSigningFlow: Boolean) {
        with(viewBinding) {
            editorView.updateConstraints { bottomToTop = R.id.signing_navigation }
            pagesOverlay.updateConstraints { bottomToTop = R.id.signing_navigation }
            signingNavigation.show()
            // Complete reuses the toolbar Done button, so both take the same path into
            // viewModel.onDoneClicked.
            signingNavigation.setOnCompleteButtonClick { defaultToolbar.doneButton.performClick() }
            signingNavigation.setFullSigningFlow(isFullSigningFlowVisible = fullSigningFlow)
            signingNavigation.setOnNextClicked { confirmPosition(FieldDirection.Next) }
            signingNavigation.setOnPreviousClicked { confirmPosition(FieldDirection.Previous) }
        }
    }

    private fun confirmPosition(direction: FieldDirection) {
        val editorView = viewBinding.editorView
        // The view model chooses the next or previous field starting from the current page; a null
        // location leaves the editor where it is.
        val location = viewModel.findField(direction, editorView.currentPage)
        if (location != null) {
            // Zoom is reset only when moving to another page, so a jump within the same page keeps
            // the current scale.
            if (editorView.currentPage != location.page) {
                editorView.currentFragment?.zoomLayout()?.resetScale(false)
            }
            val documentId = location.documentId
            // A location with a document id opens that document's page; without one it scrolls
            // within the loaded pages.
            if (documentId != null) {
                editorView.openPage(documentId, location.page)
            } else {
                editorView.scrollToPage(location.page)
            }
            // Each bound is rounded to whole pixels, for example a left of 10.6 becomes 11; a
            // location without a field or bounds scrolls to the target 0, 0, 0, 0.
            val left = location.field?.bounds?.left?.roundToInt() ?: 0
            val top = location.field?.bounds?.top?.roundToInt() ?: 0
            val right = location.field?.bounds?.right?.roundToInt() ?: 0
            val bottom = location.field?.bounds?.bottom?.roundToInt() ?: 0
            editorView.currentFragment?.scrollTo(ScrollTarget(left, top, right, bottom))
        }
    }

    private fun setupItemClickListener() {
        viewBinding.roleBar.setOnItemClickListener { role ->
            viewModel.onUiEvent(UiEvent.RoleSelected(role, documents, editorMode))
        }
    }

    private fun setupInstrumentPanel() {
        with(viewBinding.instrumentPanel) {
            // Each tap builds field-creation data from the visible viewport, so a new field is
            // placed at the viewport's page number and top-left corner.
            setOnItemClick { item ->
                val viewport = currentViewport()
                val position = FieldPlacement.Position(viewport.pageNumber, viewport.left, viewport.top)
                // Falls back to the first document when the editor has no initial document info.
                val documentId = viewBinding.editorView.initialDocumentInfo?.documentId ?: documents.first()
                val data = FieldCreationData(documentId, position, item.fieldType.metadataType, viewport.size)
                viewModel.onUiEvent(UiEvent.InstrumentClicked(item, data))
            }
            setOnItemLongClick { element -> viewModel.onUiEvent(UiEvent.InstrumentLongClicked(element)) }
        }
    }

    private fun setupFragmentResultListener() {
        // Bound to the view lifecycle, so the save-dialog result listener goes away with the view.
        childFragmentManager.setFragmentResultListener("SDAFKJ1asha", viewLifecycleOwner) { key, bundle ->
            handleResultBundle(key, bundle)
        }
    }

    private fun handleResultBundle(key: String, bundle: Bundle) {
        // A result bundle without the expected value throws.
        val result = bundle.getParcelable<SaveOptionsDialog.Result>("askdj10AAS")
            ?: throw IllegalArgumentException("Required value was null.")
        // Only Saved, UpgradeRequired and LimitReached are acted on; any other result is ignored.
        if (result is SaveOptionsDialog.Result.Saved) {
            viewModel.trackEvent(AnalyticsEvent.DocumentSaved)
            viewModel.onSaved(documents)
        } else if (result is SaveOptionsDialog.Result.UpgradeRequired) {
            onUpgradeRequired()
        } else if (result is SaveOptionsDialog.Result.LimitReached) {
            onLimitReached()
        }
    }

    private fun observeToolbarWidth() {
        // Only a true value acts; false leaves the title's visibility and width as they were.
        viewModel.titleVisibility().observeValues({ visible ->
            if (visible) {
                // Caps the title at half the screen width, for example 540 px on a 1080 px wide
                // display.
                val maxWidth = resources.displayMetrics.widthPixels / 2
                viewBinding.documentTitle.setMaxWidth(maxWidth)
                viewBinding.documentTitle.show()
            }
        })
    }

    private fun setupAnimations() {
        // Applies window insets rather than animations: the content and document menu move below
        // the top inset, and the instrument panel above the bottom one.
        viewBinding.contentRoot.applyTopInsets()
        // In VIEW mode the content root also takes the bottom inset.
        if (editorMode == EditorMode.VIEW) {
            viewBinding.contentRoot.applyBottomInsets()
        }
        viewBinding.documentMenu.applyTopInsets()
        viewBinding.instrumentPanel.applyBottomInsets()
    }

    private fun restorePageState(bundle: Bundle?) {
        // A null bundle on first creation skips restoring; otherwise the saved page is reopened in
        // the first document once the documents are ready.
        val page = bundle?.getInt("fffjnlkfvnlkd")
        if (page != null) {
            doOnDocumentReady { _, _ ->
                viewBinding.editorView.openPage(documents.first(), page)
            }
        }
    }

    override fun onSlide(view: View, offset: Float, expanded: Boolean?) {
        // Only the toolbar arrow follows the slide; the scrim is handled in onStateChanged.
        rotateSheetIcon(offset)
    }

    override fun onStateChanged(view: View, newState: Int, oldState: Int) {
        // Hide the scrim once the menu is collapsing (settling from expanded) or collapsed
        if (!(oldState == TopSheetBehavior.STATE_EXPANDED && newState == TopSheetBehavior.STATE_SETTLING) && newState != TopSheetBehavior.STATE_COLLAPSED) {
            // For example COLLAPSED to DRAGGING or EXPANDED to DRAGGING shows the scrim, while
            // EXPANDED to SETTLING and any move to COLLAPSED hide it.
            viewBinding.menuScrim.show()
        } else {
            viewBinding.menuScrim.hide()
        }
        if (newState == TopSheetBehavior.STATE_EXPANDED) {
            // The menu view is invalidated each time it finishes expanding.
            viewBinding.documentMenu.invalidate()
        }
    }

    private fun rotateSheetIcon(offset: Float) {
        // The arrow turns from 180 degrees at offset 0 to 0 degrees at offset 1, for example 90
        // degrees at offset 0.5.
        val rotation = 180f
        viewBinding.defaultToolbar.menuArrow.rotation = rotation - offset * rotation
    }

    private fun setupDocumentMenu() {
        topSheet.setStateCallback(this)
        // Tapping the scrim outside the menu collapses it.
        viewBinding.menuScrim.setOnClickListener { topSheet.collapse() }
        viewBinding.documentMenu.setOnSettingSelected(::handleSheetItem)
        // A tapped page preview scrolls the editor and closes the menu through goToPage.
        viewBinding.documentMenu.setOnPreviewClicked(::goToPage)
    }

    /**
     * Opens or closes the document menu depending on whether it is fully expanded; any other state
     * counts as closed.
     */
    private fun toggleDocumentMenu() {
        if (topSheet.state == TopSheetBehavior.STATE_EXPANDED) {
            topSheet.collapse()
        } else {
            // The view model gets the current page, documents, page count and change flag before
            // the sheet expands, so the menu content matches this moment.
            viewModel.onDocumentMenuOpened(
                viewBinding.editorView.currentPage,
                documents,
                pageController.pageCount(),
                pageController.hasChanges()
            )
            topSheet.expand()
            viewBinding.menuScrim.show()
            viewModel.onMenuShown()
        }
    }

    /**
     * Also used by the page-number sheet listener, so every page jump closes the document menu.
     */
    internal fun goToPage(page: Int) {
        viewBinding.editorView.scrollToPage(page)
        topSheet.collapse()
    }

    private fun setupToolbar(title: String, groupName: String?) {
        val toolbar = viewBinding.defaultToolbar
        // With a group, the toolbar shows the group name and the document title moves to
        // documentTitle; otherwise the toolbar shows the document title.
        if (groupName != null) {
            toolbar.titleText.text = groupName
            viewBinding.documentTitle.setTitle(title)
        } else {
            toolbar.titleText.text = title
        }
        // The button handlers capture the full document list, not just the first document.
        toolbar.moreButton.setOnClickListener { viewModel.onMoreClicked(documents) }
        toolbar.doneButton.setOnClickListener { viewModel.onDoneClicked(documents) }
        toolbar.menuButton.setOnClickListener {
            // Focus is cleared before the menu toggles, so any focused input loses focus first.
            viewBinding.root.findFocus()?.clearFocus()
            toggleDocumentMenu()
        }
        // Tied to toolbarDisposables, so these subscriptions live until the view is destroyed or
        // the toolbar is set up again.
        toolbarDisposables.clear()
        // The Done button text follows the view model's stream and is resolved against the current
        // context on each update.
        val textSubscription = viewModel.doneButtonText(documents).subscribeObservable({ text ->
            viewBinding.defaultToolbar.doneButton.text = text.asString(requireContext())
        })
        toolbarDisposables.add(textSubscription)
        val visibilitySubscription = viewModel.moreButtonVisibility().observeValues({ visible ->
            viewBinding.defaultToolbar.moreButton.visibility = if (visible) View.VISIBLE else View.GONE
        })
        toolbarDisposables.add(visibilitySubscription)
    }

    /**
     * Looked up on each call; returns null when there is no view or no such toolbar.
     */
    private fun findToolbar(): Toolbar? = view?.findViewById(uikit.R.id.toolbar)

    private fun appBar() = viewBinding.defaultToolbar.root

    private fun setupTextFormattingToolbar() {
        findToolbar()?.title = getString(R.string.text_formatting)
        // Clearing before inflating keeps repeated calls from adding the same menu items twice.
        findToolbar()?.menu?.clear()
        findToolbar()?.inflateMenu(R.menu.menu_editor_text_formating)
        // The navigation icon leaves text formatting only through the discard confirmation.
        findToolbar()?.setNavigationOnClickListener { confirmDiscardTextFormatting() }
        findToolbar()?.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.item_editor_apply_text_formatting) {
                // Apply stores the formatting and then returns to Default mode, which runs
                // onModeChanged's exit path.
                viewModel.applyTextFormatting()
                viewModel.setMode(EditMode.Default)
            }
            // Every menu item counts as handled, including ones other than apply.
            true
        }
    }

    private fun loadDocuments(items: ItemsState) {
        // Builds a one-item stream so the toolbar setup and the editor load run in order as one
        // Completable.
        val source = Observable.just(items.documents)
            .doOnNext {
                // The first document supplies the title and group name, so an empty document list
                // throws here.
                setupToolbar(items.documents.first().name, items.documents.first().groupName)
                setupTextFormattingToolbar()
            }
            .flatMapCompletable { loaded ->
                attachmentItems.replaceWith(loaded)
                // attachmentItems is replaced before the load, so the page routes already use the
                // new set while loading.
                viewBinding.editorView.load(loaded, pageController, childFragmentManager, EditorPageFragment())
            }
            .observeOn(AndroidSchedulers.mainThread())
        // On completion the opening trace stops, every action waiting in doOnDocumentReady is
        // released, and the initial page info is shown.
        executeCompletable(source, {
            PerformanceTraces.editorOpening().stop()
            resultSubject.onComplete()
            showInitialPage()
        })
    }

    private fun addPages(uris: List<Uri>) {
        // The view model is told about the new pages before they are added, and is not told again
        // if adding them fails.
        viewModel.onPagesAdded(documents, uris.size)
        val completable = bindCompletable(viewBinding.editorView.addPages(uris))
        completable
            .doOnError { showMessage(UiText.Resource(R.string.something_went_wrong)) }
            .subscribeCompletable({
                // On success the editor scrolls to the last page, and the page counter is
                // refreshed after a delay.
                viewBinding.editorView.scrollToEnd(true)
                runDelayed { showInitialPage() }
            })
    }

    /**
     * The cast throws if the current page fragment is missing or of another type, so callers must
     * run after the document is ready.
     */
    private fun currentViewport() =
        (viewBinding.editorView.currentFragment as EditorPageFragment).viewport()

    /**
     * Role bar and panel are rendered in that order from each new UI state.
     */
    private fun renderUiState(state: UiState) {
        renderRoleBar(state.roleBar)
        renderPanelState(state.panel)
    }

    private fun renderRoleBar(state: RoleBarState) {
        // Only Visible and Hidden change the role bar; any other state leaves it as it was.
        if (state is RoleBarState.Visible) {
            viewBinding.roleBar.visibility = View.VISIBLE
            viewBinding.roleBar.setState(state.roles)
        } else if (state is RoleBarState.Hidden) {
            viewBinding.roleBar.visibility = View.GONE
        }
    }

    private fun renderPanelState(state: PanelState) {
        val instrumentPanel = viewBinding.instrumentPanel
        val isInstruments = state is PanelState.Instruments
        // The instrument panel is visible only in the Instruments state; SigningNavigation
        // additionally sets up the navigation bar.
        instrumentPanel.visibility = if (isInstruments) View.VISIBLE else View.GONE
        if (state is PanelState.Instruments) {
            viewBinding.instrumentPanel.setState(state.instruments)
        } else if (state is PanelState.SigningNavigation) {
            setupNavigationButtons(state.fullSigningFlow)
        }
    }

    /**
     * Toolbars animate first; the per-mode handlers then enter or leave editing.
     */
    private fun onModeChanged(mode: EditMode) {
        animateToolbars(mode)
        if (mode is EditMode.Default) {
            exitEditingMode()
        } else if (mode is EditMode.Resizing) {
            // Resizing attaches the resize handles to the element and collapses the instrument
            // panel.
            viewBinding.resizeView.attachTo(mode.element)
            viewBinding.instrumentPanel.collapse()
        } else if (mode is EditMode.TextFormatting) {
            enterTextFormattingMode(mode)
        } else if (mode is EditMode.FieldFilling) {
            enterFieldFillingMode(mode.field)
        }
    }

    private fun animateToolbars(mode: EditMode) {
        val binding = viewBinding
        if (mode is EditMode.Default) {
            // Field interaction comes back with Default mode and is turned off for text
            // formatting.
            binding.editorView.setFieldsInteractive(true)
            // Nothing else changes when the view model's current mode is Resizing.
            if (viewModel.currentMode() !is EditMode.Resizing) {
                if (viewModel.currentMode() !is EditMode.TextFormatting &&
                    viewModel.modeChanges().value !is EditMode.TextFormatting
                ) {
                    // Outside text formatting the formatting toolbar is hidden at once, without
                    // animation.
                    binding.textFormattingToolbar.root.visibility = View.GONE
                } else {
                    // Leaving text formatting slides the formatting toolbar out, then slides the
                    // app bar in and re-anchors the editor and overlay below it.
                    binding.textFormattingToolbar.root.animateOut(Techniques.SlideOutUp, 150L) {
                        appBar().visibility = View.VISIBLE
                        binding.textFormattingToolbar.root.visibility = View.GONE
                        appBar().animateIn(Techniques.SlideInDown, 150L) {
                            anchorBelowToolbar(binding.editorView)
                            anchorBelowToolbar(binding.formattingOverlay)
                        }
                    }
                }
            }
        } else if (mode is EditMode.TextFormatting) {
            binding.editorView.setFieldsInteractive(false)
            // The role bar slides out, then the app bar, and only then does the formatting toolbar
            // appear, so the two bars never show together.
            binding.roleBar.animateOut(Techniques.SlideOutUp, 150L) {
                appBar().animateOut(Techniques.SlideOutUp, 150L) {
                    binding.textFormattingToolbar.root.show()
                }
            }
        }
    }

    /**
     * Undoes whatever the view model's current mode set up: field focus, the resize handles or the
     * formatting panel.
     */
    private fun exitEditingMode() {
        val binding = viewBinding
        if (viewModel.currentMode() is EditMode.FieldFilling) {
            // Two nested posts run the focus restore only after anything queued on the view before
            // the first post has run.
            binding.root.post {
                binding.root.post {
                    viewModel.fieldFocus().restore(binding.editorView.currentPage)
                }
            }
        } else {
            binding.instrumentPanel.expand()
        }
        binding.instrumentPanel.expand()
        // Page scrolling comes back, since enterFieldFillingMode locks it.
        viewBinding.editorView.setCanScrollPages(true)
        binding.instrumentPanel.expand()
        // Hides the overlay whose tap asked to discard text formatting.
        binding.formattingOverlay.visibility = View.GONE
        val mode = viewModel.currentMode()
        // Resize handles are detached for Resizing; for TextFormatting the panel slides out and
        // the editor and overlay are re-anchored below the toolbar.
        if (mode is EditMode.Resizing) {
            binding.resizeView.detach()
        } else if (mode is EditMode.TextFormatting) {
            binding.textFormattingPanel.animateOut(Techniques.SlideOutDown, 300L) {
                anchorBelowToolbar(binding.editorView)
                anchorBelowToolbar(binding.formattingOverlay)
            }
        }
    }

    private fun enterTextFormattingMode(mode: EditMode.TextFormatting) {
        val binding = viewBinding
        // Panel taps open pickers through sessionHolder; the size picker writes its value straight
        // back to the panel.
        binding.textFormattingPanel.setListener(object : FormattingPanelListener {
            override fun onColorClicked(colors: List<Int>, selected: Int) {
                sessionHolder.showColorPicker(colors, selected)
            }

            override fun onSizeClicked(size: Int) {
                // The size picker is limited to the mode's range and step and starts at the
                // current size.
                sessionHolder.showSizePicker(
                    mode.sizeRange.from,
                    mode.sizeRange.to,
                    mode.sizeRange.step,
                    size
                ) { binding.textFormattingPanel.setFontSize(it) }
            }

            override fun onFontClicked(font: String) {
                sessionHolder.showFontPicker(mode.fieldId, font)
            }
        })
        val textStyle = mode.textStyle
        // Every style change goes to the view model with the current viewport size.
        textStyle.setOnStyleChangedListener { style ->
            viewModel.onTextStyleChanged(style, currentViewport().size)
        }
        binding.textFormattingPanel.setData(textStyle)
        binding.instrumentPanel.collapse()
        // Once the panel has slid in, the editor and overlay are anchored below the formatting
        // toolbar.
        binding.textFormattingPanel.animateIn(Techniques.SlideInUp, 300L) {
            anchorBelowFormattingToolbar(binding.editorView)
            anchorBelowFormattingToolbar(binding.formattingOverlay)
        }
        binding.formattingOverlay.visibility = View.VISIBLE
        // Tapping outside the panel asks whether to discard the formatting.
        binding.formattingOverlay.setOnClickListener { confirmDiscardTextFormatting() }
    }

    private fun enterFieldFillingMode(field: ActionItem.FieldFocus) {
        // Page scrolling is locked while a field is being filled.
        viewBinding.editorView.setCanScrollPages(false)
        // The view model hears about the selected field only after the instrument panel has
        // finished collapsing.
        viewBinding.instrumentPanel.collapse { viewModel.onFieldSelected(field) }
    }

    private fun anchorBelowToolbar(view: View) {
        val state = viewModel.uiState().value
        // Anchors below the role bar when it is visible; a null state or a hidden bar anchors
        // below the default toolbar.
        val anchorId = if (state?.roleBar is RoleBarState.Visible) R.id.roleBar else R.id.default_toolbar
        view.updateConstraints { topToBottom = anchorId }
    }

    private fun anchorBelowFormattingToolbar(view: View) {
        view.updateConstraints { topToBottom = R.id.text_formatting_toolbar }
    }

    private fun handleEditorEvent(event: EditorEvent) {
        // Close exits at once, ConfirmClose asks first, KioskActions opens a sheet, and
        // DiscardFormatting asks before dropping formatting.
        if (event is EditorEvent.Close) {
            closeEditor(backPressCallback, event.destination)
        } else if (event is EditorEvent.ConfirmClose) {
            confirmClose(event.destination)
        } else if (event is EditorEvent.KioskActions) {
            val title = UiText.Resource(R.string.select_actions)
            // Picks from this sheet come back through the listener registered under the same key
            // in observeDocumentReady.
            ActionsBottomSheet.newInstance("7yuhjhj", title, event.actions)
                .show(childFragmentManager, "KioskActions")
        } else if (event is EditorEvent.DiscardFormatting) {
            confirmDiscardTextFormatting()
        }
    }

    private fun handleToolbarEvent(event: ToolbarEvent) {
        // Offline, any event that needs a connection shows the dialog instead, unless offline mode
        // is enabled.
        if (!OfflineMode.isEnabled() && requiresConnection(event)) {
            showNoConnectionDialog()
            return
        }
        // Event types not listed here are ignored.
        when (event) {
            is ToolbarEvent.Back -> requireActivity().onBackPressedDispatcher.onBackPressed()
            is ToolbarEvent.NextField -> confirmPosition(FieldDirection.Next)
            is ToolbarEvent.CloudActions -> showCloudActions()
            is ToolbarEvent.PerformAction ->
                viewModel.performAction(event.item.action, documents, requireContext())
            is ToolbarEvent.ConfirmOverwrite -> confirmOverwriteAndPerformAction(event.item)
            is ToolbarEvent.RequestTemplateName -> requestTemplateNameAndPerformAction(event.item)
            is ToolbarEvent.RequestName -> requestNameAndPerformAction(event.item)
            is ToolbarEvent.ConfirmAction -> confirmAndPerformAction(event.item)
            is ToolbarEvent.Offline -> showNoConnectionMessage(event.item.action)
            else -> Unit
        }
    }

    /**
     * True only when the event is neither Back nor NextField, the fragment is attached and the
     * device is offline; a detached fragment never counts as needing a connection.
     */
    private fun requiresConnection(event: ToolbarEvent): Boolean {
        val isBack = event is ToolbarEvent.Back
        val isNextField = event is ToolbarEvent.NextField
        var result = false
        if (!isBack && !isNextField) {
            val context = context
            if (context != null && !context.isOnline()) {
                result = true
            }
        }
        return result
    }

    private fun handleSheetItem(item: SheetAction2) {
        // Submenu items keep the document menu open; every other item collapses it first.
        if (item !is SubmenuItem) {
            topSheet.collapse()
        }
        val action = item.action
        // Page actions are handled here; every other action goes to the view model.
        if (action == SheetAction.ADD_NEW_PAGE) {
            showAddPageActions()
        } else if (action == SheetAction.ROTATE_PAGE) {
            showRotationActions()
        } else if (action == SheetAction.CROP_PAGE) {
            viewModel.cropPage(viewBinding.editorView.currentPage)
        } else if (action == SheetAction.REARRANGE_PAGE) {
            // Both routes get page files from attachmentItems, and their results return to
            // onActivityResult under the routes' request codes.
            navigate(PageRearrangeRoute(pageFiles(attachmentItems)))
        } else if (action == SheetAction.DELETE_PAGE) {
            navigate(PageDeleteRoute(pageFiles(attachmentItems)))
        } else {
            viewModel.onSheetAction(item)
        }
    }

    private fun handlePageSourceAction(item: SheetAction2) {
        val action = item.action
        // Camera opens the in-app scanner; gallery opens AddPagesRoute with the current
        // black-and-white setting.
        if (action == PageSourceAction.CAMERA) {
            openScanner()
        } else if (action == PageSourceAction.LOAD_FROM_GALLERY) {
            val blackAndWhite = viewModel.scanSettings().isBlackAndWhite()
            navigate(AddPagesRoute(blackAndWhite))
        } else {
            // Any other action is only logged as a warning.
            AppLogger.of(this).warn("Another Action: " + item.action + " is not handled by this function")
        }
    }

    private fun rotatePages(item: SheetAction2) {
        // ROTATE_SINGLE_PAGE turns only the current page; any other action turns all pages.
        val rotation = if (item.action == SheetAction.ROTATE_SINGLE_PAGE) {
            viewBinding.editorView.rotateCurrentPage()
        } else {
            viewBinding.editorView.rotateAllPages()
        }
        // The view is redrawn only after the rotation completes.
        bindCompletable(rotation).subscribeCompletable({ viewBinding.editorView.redraw() })
    }

    private fun showCloudActions() {
        val title = UiText.Resource(R.string.action_sheet_title_choose_method)
        val actions = actionProvider.cloudActions()
        // Cloud actions come from the provider synchronously, unlike the page and rotation
        // actions, which arrive as streams.
        ActionsBottomSheet.newInstance("7hjdfb", title, actions)
            .show(childFragmentManager, "CloudActions")
    }

    private fun showAddPageActions() {
        // Each emission from the provider opens another sheet with the actions it carries.
        actionProvider.addPageActions().subscribeObservable({ actions ->
            ActionsBottomSheet.newInstance("234sdfdfy3b", UiText.Resource(R.string.page_edit_add), actions)
                .show(childFragmentManager, "PageAddingActions")
        })
    }

    private fun showRotationActions() {
        // Whether there are several pages decides which rotation actions the provider offers.
        val multiplePages = viewModel.hasMultiplePages()
        actionProvider.rotateActions(multiplePages).subscribeObservable({ actions ->
            val title = UiText.Resource(R.string.rotate_sheet_title)
            ActionsBottomSheet.newInstance("fd731dfsd", title, actions)
                .show(childFragmentManager, "PageRotationActions")
        })
    }

    private fun showDoneActions(actions: List<SheetAction2>, title: UiText) {
        // The view model is told before the sheet shows; dismissing it without a pick reports back
        // through onDoneActionsDismissed.
        viewModel.onDoneActionsShown()
        ActionsBottomSheet.newInstance("jnh6sdf", title, actions)
            .show(childFragmentManager, "DoneActions")
    }

    /**
     * Done-button dialogs: done actions open a bottom sheet, while required fields and discard use
     * the same dialogs as the more menu.
     */
    private fun handleDoneDialog(dialog: EditorDialog) {
        if (dialog is EditorDialog.DoneActions) {
            onDoneActions(dialog)
        } else if (dialog is EditorDialog.RequiredFields) {
            showRequiredFieldsDialog()
        } else if (dialog is EditorDialog.Discard) {
            confirmDiscard()
        }
    }

    private fun handleMoreDialog(dialog: EditorDialog) {
        if (dialog is EditorDialog.DoneActions) {
            // The more menu shows its actions as a popup on the more button, always as a menu, and
            // only when the view model allows done actions.
            if (viewModel.canShowDoneActions()) {
                val moreButton = viewBinding.defaultToolbar.moreButton
                showActionsMenu(dialog.actions, moreButton, true)
            }
        } else if (dialog is EditorDialog.RequiredFields) {
            showRequiredFieldsDialog()
        } else if (dialog is EditorDialog.Discard) {
            confirmDiscard()
        }
    }

    private fun onDoneActions(dialog: EditorDialog.DoneActions) {
        // An open document menu is collapsed before the done sheet opens.
        if (topSheet.state == TopSheetBehavior.STATE_EXPANDED) {
            topSheet.collapse()
        }
        if (viewModel.canShowDoneActions()) {
            // The sheet takes only each entry's action, so other EditorAction data is dropped
            // here.
            showDoneActions(dialog.actions.map { it.action }, dialog.title)
        }
    }

    private fun showActionsMenu(actions: List<EditorAction>, anchor: View, alwaysShowMenu: Boolean) {
        // With exactly one action and alwaysShowMenu false the action runs without a menu; for
        // example the more button passes true, so even one action shows as a popup.
        if (actions.size == 1 && !alwaysShowMenu) {
            viewModel.onMenuActionSelected(actions.first().action, documents)
        } else {
            // Only the more button is marked activated while its popup is open; a click or
            // dismissal clears the mark.
            anchor.isActivated = anchor == viewBinding.defaultToolbar.moreButton
            val onActionClick = { action: EditorAction ->
                anchor.isActivated = false
                viewModel.onMenuActionSelected(action.action, documents)
            }
            val onDismiss = PopupMenu.OnDismissListener { anchor.isActivated = false }
            // The popup is shown only while the fragment is resumed and the activity is not
            // finishing; otherwise nothing appears and the anchor stays activated.
            if (isResumed && !requireActivity().isFinishing) {
                ActionsPopupMenu.show(requireActivity(), anchor, actions, onActionClick, onDismiss)
            }
        }
    }

    private fun onImageSourceSelected(source: ImageSource) {
        when (source) {
            // Gallery picks return through onActivityResult with request code 12991; any other
            // source is ignored.
            ImageSource.GALLERY -> navigate(FileFromGalleryRoute(12991))
            ImageSource.CAMERA -> launchAttachmentCameraFlow()
            else -> Unit
        }
    }

    private fun launchAttachmentCameraFlow() {
        fun onGranted() {
            // The image URI is created by the view model before the camera launches, and the
            // camera result arrives in handleCameraAttachment.
            executeSingle(viewModel.createCameraImageUri(), { uri ->
                cameraAttachmentHandler.launchCamera(uri, requireContext(), cameraResultLauncher)
            })
        }

        fun onDenied() {
            showMessage(UiText.Resource(R.string.camera_permission_required_msg))
            // A denied permission is reported to the view model as a failed camera pick, the same
            // call a failed capture makes.
            handleCameraAttachment(false)
        }

        // Both kinds of denial take the same path.
        checkPermission("android.permission.CAMERA", ::onGranted, ::onDenied, ::onDenied)
    }

    internal fun downloadFile(result: ActionHandlingResult.DownloadFile) {
        fun onGranted() {
            viewModel.saveFileToDownloads(result)
        }

        fun onDenied() {
            showMessage(UiText.Resource(R.string.permission_required))
        }

        fun onTotallyDenied() {
            showMessage(UiText.Resource(R.string.permission_required_by_app))
        }

        // From Android 10 (API 29) the file is saved without asking for the storage permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            onGranted()
        } else {
            checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", ::onGranted, ::onDenied, ::onTotallyDenied)
        }
    }

    private fun uploadFile(request: ActionHandlingResult.UploadFile) {
        // lastOrError keeps only the final upload result and fails if the upload stream completes
        // without one.
        execute(
            CloudUploader.upload(request.file, request.destination, this).lastOrError(),
            { result ->
                val message = if (result is UploadResult.Uploaded) {
                    UiText.Resource(R.string.file_uploaded)
                } else {
                    UiText.Resource(R.string.file_upload_canceled)
                }
                showMessage(message)
                // Whether the upload succeeds, is cancelled or fails, the editor finishes towards
                // the documents list.
                setEditorResult(DocumentMode.Finished(DocumentsDestination()))
            },
            { error ->
                showError(error.toErrorMessage())
                setEditorResult(DocumentMode.Finished(DocumentsDestination()))
            }
        )
    }

    private fun showDateTimePicker(request: ActionItem.DateTimeRequest) {
        val selection = request.selection
        // Cancel and clear both report null, so the view model cannot tell them apart.
        val onPositive = MaterialPickerOnPositiveButtonClickListener<Long> { date -> onDatePicked(date) }
        val onCancel = DialogInterface.OnCancelListener { onDatePicked(null) }
        val onClear = View.OnClickListener { onDatePicked(null) }
        val args = PickerArgs(selection, onCancel, onPositive, onClear)
        // Time requests open the time picker; every other kind opens the date picker.
        when (request.kind) {
            DateTimeKind.Time -> showTimePicker(args)
            else -> showDatePicker(args)
        }
    }

    private fun onDatePicked(date: Long?) {
        viewModel.onDatePicked(date)
    }

    private fun openFile(uri: Uri) {
        FileIntents.view(this, uri)
    }

    private fun openPlans() {
        navigate(PlansDestination())
    }

    private fun openSignatureEditor(sign: Sign) {
        // The signature editor returns through onActivityResult with request code 4510, where the
        // chosen signature id is read.
        navigate(SignatureRoute(4510, sign, SignatureSource.EDITOR))
    }

    private fun openFieldPreferences(request: FieldPreferencesRequest) {
        val transaction = childFragmentManager.beginTransaction()
        transaction.setReorderingAllowed(true)
        // Only the enter animation is set; exit and pop run without animation.
        transaction.setCustomAnimations(R.anim.enter, 0, 0, 0)
        // The fragment class depends on the field's type, and its result comes back through the
        // field-preferences listener set up in observeDocumentReady.
        transaction.replace(
            R.id.container_editor,
            FieldFragmentMapper.fragmentClassFor(request.field.type()),
            FieldPreferencesFragment.createArguments(request.field, request.config)
        )
        // Back-stacked so a back press pops the child; the result listeners hide the container
        // when a result arrives.
        transaction.addToBackStack(null)
        transaction.commit()
        viewBinding.containerEditor.show()
    }

    private fun openScanner() {
        // The scanner uses the same black-and-white setting as the gallery route.
        val colorMode = if (viewModel.scanSettings().isBlackAndWhite()) {
            ScanColorMode.BLACK_AND_WHITE
        } else {
            ScanColorMode.COLORFUL
        }
        viewBinding.containerEditor.show()
        val transaction = childFragmentManager.beginTransaction()
        transaction.setReorderingAllowed(true)
        transaction.replace(
            R.id.container_editor,
            ScannerFragment::class.java,
            ScannerFragment.createArguments(colorMode),
            null
        )
        transaction.addToBackStack(null)
        transaction.commit()
    }

    private fun openSignatureCapture(request: SignatureRequest) {
        val sign = request.sign
        val fillingModes = request.fillingModes
        // The container's background is removed only for signature capture.
        viewBinding.containerEditor.background = null
        viewBinding.containerEditor.show()
        val transaction = childFragmentManager.beginTransaction()
        transaction.setReorderingAllowed(true)
        transaction.replace(
            R.id.container_editor,
            SignatureFragment::class.java,
            SignatureFragment.createArguments(sign, fillingModes, documents.first()),
            null
        )
        transaction.addToBackStack(null)
        transaction.commit()
    }

    private fun openTextInput(request: TextInputRequest) {
        val transaction = childFragmentManager.beginTransaction()
        transaction.setReorderingAllowed(true)
        // The current field text and the validator id start the input; its result arrives through
        // the text-input listener in observeDocumentReady.
        transaction.replace(
            R.id.container_editor,
            TextFieldInputFragment::class.java,
            TextFieldInputFragment.newArguments(request.field.text, request.validatorId),
            null
        )
        transaction.addToBackStack(null)
        transaction.commit()
        viewBinding.containerEditor.show()
    }

    /**
     * The navigation bar shows the total and filled required-field counts before the all-filled
     * check runs.
     */
    private fun updateFieldsProgress(progress: FieldsProgress) {
        viewBinding.signingNavigation.setMaxFieldsCount(progress.total)
        viewBinding.signingNavigation.setRequiredFieldsFilledCount(progress.filled)
        checkAllFieldsFilled(progress.filled)
    }

    private fun checkAllFieldsFilled(filledCount: Int) {
        // Runs on each progress update; when the view model reports every required field filled, a
        // dialog offers to finish.
        observe(viewModel.allRequiredFieldsFilled(filledCount, documents.first())) { allFilled ->
            if (allFilled) {
                observe(showAllFieldsFilledDialog()) { result ->
                    if (result == AlertResult.POSITIVE) {
                        viewModel.onDoneClicked(documents)
                    }
                }
            }
        }
    }

    private fun handleSigningPrompt(prompt: SigningFlow.Prompt) {
        // Only consent prompts are handled; any other prompt type is ignored.
        if (prompt is SigningFlow.Prompt.Consent) {
            showConsentDialog(childFragmentManager, prompt.text) { accepted ->
                viewModel.onConsentResult(documents, accepted)
                // The view model hears the answer first; a refusal also closes the editor with
                // DocumentsDestination(0).
                if (!accepted) {
                    setEditorResult(DocumentMode.Closed(DocumentsDestination(0)))
                }
            }
        }
    }

    private fun showSaveDialog() {
        // The save dialog opens for the document id in the view model's save options, and its
        // result returns to handleResultBundle.
        observe(viewModel.saveOptions()) { options ->
            SaveOptionsDialog.newInstance(options.documentId).showSafely(childFragmentManager)
        }
    }

    private fun observeConfirmations() {
        // Null confirmations are skipped.
        observe(viewModel.pendingConfirmation()) { confirmation ->
            if (confirmation != null) {
                showConfirmation(confirmation.title, confirmation.message)
            }
        }
    }

    private fun observeInfoDialogs() {
        // Null requests are skipped.
        observe(viewModel.infoDialogRequests()) { request ->
            if (request != null) {
                showInfoDialog(request.title, request.message)
            }
        }
    }

    private fun showConfirmation(title: String, message: String) {
        observe(showConfirmationDialog(title, message)) { result ->
            if (result == AlertResult.POSITIVE) {
                setEditorResult(DocumentMode.Cancelled)
            }
        }
    }

    private fun onLimitReached() {
        // Confirming opens the plans screen; any other answer leaves the editor as it is.
        observe(showLimitReachedDialog()) { result ->
            if (result == AlertResult.POSITIVE) {
                openPlans()
            }
        }
    }

    private fun onUpgradeRequired() {
        observe(showUpgradeDialog()) { result ->
            if (result == AlertResult.POSITIVE) {
                openPlans()
            }
        }
    }

    private fun confirmAndPerformAction(item: SheetAction2) {
        // The action runs only on a positive answer, with the full document list.
        observe(showActionConfirmationDialog()) { result ->
            if (result == AlertResult.POSITIVE) {
                viewModel.performAction(item.action, documents, requireContext())
            }
        }
    }

    private fun confirmOverwriteAndPerformAction(item: SheetAction2) {
        observe(showOverwriteConfirmationDialog()) { result ->
            if (result == AlertResult.POSITIVE) {
                viewModel.performAction(item.action, documents, requireContext())
            }
        }
    }

    private fun requestNameAndPerformAction(item: SheetAction2) {
        // The name dialog starts with the toolbar title text, which is the group name when the
        // document has one.
        observe(showNameInputDialog(viewBinding.defaultToolbar.titleText.textValue())) { name ->
            viewModel.performAction(item.action, documents, requireContext(), name)
        }
    }

    private fun requestTemplateNameAndPerformAction(item: SheetAction2) {
        observe(showTemplateNameDialog(viewBinding.defaultToolbar.titleText.textValue())) { name ->
            viewModel.performAction(item.action, documents, requireContext(), name)
        }
    }

    private fun showNoConnectionMessage(action: SheetActionType) {
        // The action's title is resolved to text and inserted into the no-connection snackbar.
        val title = action.title.asString(requireContext())
        showSnackbar(UiText.Formatted(R.string.editor_snackbar_no_connection_msg, title))
    }

    private fun confirmDiscardTextFormatting() {
        // The tag check keeps a second discard dialog from opening while one is already shown.
        if (childFragmentManager.findFragmentByTag("text_formatting_dialog") == null) {
            observe(showDiscardFormattingDialog("text_formatting_dialog")) { result ->
                val model = viewModel
                if (result == AlertResult.POSITIVE) {
                    model.discardTextFormatting()
                }
            }
        }
    }

    private fun confirmDiscard() {
        observe(showDiscardChangesDialog()) { result ->
            if (result == AlertResult.NEGATIVE) {
                setEditorResult(viewModel.discarded())
            }
        }
    }

    private fun confirmClose(destination: ExitDestination) {
        observe(showCloseConfirmationDialog()) { result ->
            if (result == AlertResult.POSITIVE) {
                closeEditor(backPressCallback, destination)
            }
        }
    }

    private fun closeEditor(callback: OnBackPressedCallback, destination: ExitDestination) {
        // The view model is told first, then back handling is switched off, and only then is the
        // Closed result sent.
        viewModel.onCloseRequested()
        callback.isEnabled = false
        setEditorResult(DocumentMode.Closed(destination))
    }

    internal fun setEditorResult(result: DocumentMode) {
        // Every result except Cancelled clears the editor view's selection first.
        if (result !is DocumentMode.Cancelled) {
            viewBinding.editorView.clearSelection()
        }
        // Same keys as the editorResults observer, so parseResult reads results from both paths.
        setFragmentResult("Fsauihkjnka", bundleOf("3fsdfds" to result))
    }

    companion object {
        /**
         * Returned by sessionId for every instance.
         */
        private const val SESSION_KEY = "SessionId"

        fun newArgs(documents: List<DocumentId>, mode: EditorMode): Bundle =
            bundleOf("786t12hj" to ArrayList(documents), "8jhihfskjdk" to mode)

        fun parseResult(bundle: Bundle): DocumentMode =
            bundle.getParcelable<DocumentMode>("3fsdfds") as DocumentMode
    }
}
