package com.meltadex.app.editor

import app.navigation.Text2
import app.route2.BackRoute
import com.meltadex.android.R
import com.meltadex.app.app.exceptions.DownloadFileException
import com.meltadex.app_core.mvvm.BaseViewModel
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Size
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics.AnalyticsEvent
import app.editor.navigation.FieldNameCache
import app.editor.resize.FitMode
import app.editor.resize.PageSizeSpec
import app.editor.sheet.EditorAction
import app.fields.FieldReference
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.picker.ActionDescriptor
import app.picker.DefaultAction
import app.picker.SheetAction2
import app.transfer.CloudProvider
import com.meltadex.app.actions.SheetAction
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.responses.document.Sign
import data.ActionHandlingResult
import data.SignatureRequest
import document.actions.ActionItem
import documents.DocumentResponse
import editor.feature.EditorMode
import editor.feature.ItemsState
import fieldcreation.FieldPlacement
import fields.FieldPreferencesRequest
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject
import loading.DocumentLayout
import modes.EditMode
import navigation.FieldDirection
import navigation.SigningFlow
import progress.FieldsProgress
import routes.DocumentsDestination
import text.style.EditorTextStyle
import textinput.TextInputFragment
import textinput.TextInputRequest
import toolbar.ToolbarEvent
import ui.PanelState
import ui.RoleBarState
import ui.UiEvent
import ui.UiState
import java.io.File
import app.document.draft.FieldKind
import datetime.DateTimeKind
import utils.isOnline
import app.navigation.resolve
import org.koin.core.component.get

/**
 * The editor screen's view model (built by the editor scope's Koin factory and by
 * EditorViewModelDelegate), with the members its callers use: the error forwarders and the send
 * mode that SendModeResolver picks.
 */
class EditorViewModel : BaseViewModel() {

    /**
     * Errors of the editor's streams go through the common handling: logout, paywall or the
     * error state the screen shows.
     */
    fun processError(error: Throwable) {
        handleError(error)
    }

    /**
     * A failed download shows a message and then sends the editor back through a BackRoute.
     */
    fun handleDownloadDocumentException(error: Throwable) {
        val message = if (error is DownloadFileException) {
            R.string.error_downloading_document
        } else {
            R.string.cannot_download_document
        }
        postLoadingRequest(Text2.StringRes(message))
        postMessage(BackRoute())
    }


    // ---- The editor screen's state and streams (EditorFragment observes them) ----

    private var documentIds: List<DocumentId> = emptyList()
    private var editorMode: EditorMode = EditorMode.EDIT
    private var editMode: EditMode = EditMode.Default
    private var hasChanges = false
    private var pageCount = 0
    private var doneActionsShowing = false
    private var allFilledAnswered = false
    private var focusedField: ActionItem.FieldFocus? = null
    private var textStyle: EditorTextStyle? = null
    private val placedFields = mutableListOf<FieldLocation>()
    private val filledFieldIds = mutableSetOf<String>()
    private val focusKeeper = FieldFocusKeeper()

    private val editorEvents = MutableLiveData<EditorEvent>()
    private val documentMenuState = MutableLiveData<dalvotra.DalvoTraState>()
    private val toolbarEvents = MutableLiveData<ToolbarEvent>()
    private val documentItems = MutableLiveData<ItemsState>()
    private val redrawRequests = MutableLiveData<Unit>()
    private val fieldsProgress = MutableLiveData<FieldsProgress>()
    private val signingPrompts = MutableLiveData<SigningFlow.Prompt>()
    private val modeChanges = MutableLiveData<EditMode>(EditMode.Default)
    private val doneDialogs = MutableLiveData<EditorDialog>()
    private val nextFieldRequests = MutableLiveData<Unit>()
    private val saveRequests = MutableLiveData<Unit>()
    private val moreDialogs = MutableLiveData<EditorDialog>()
    private val confirmationRequests = MutableLiveData<Unit>()
    private val imageSourceSelections = MutableLiveData<ImageSource>()
    private val datePickerRequests = MutableLiveData<ActionItem.DateTimeRequest>()
    private val openFileRequests = MutableLiveData<Uri>()
    private val fieldPreferencesRequests = MutableLiveData<FieldPreferencesRequest>()
    private val editorResults = MutableLiveData<DocumentMode>()
    private val signatureRequests = MutableLiveData<SignatureRequest>()
    private val uiState = MutableLiveData(UiState())
    private val uploadRequests = MutableLiveData<ActionHandlingResult.UploadFile>()
    private val downloadRequests = MutableLiveData<ActionHandlingResult.DownloadFile>()
    private val signatureEditorRequests = MutableLiveData<Sign>()
    private val textInputRequests = MutableLiveData<TextInputRequest>()
    private val sheetItemSelections = MutableLiveData<SheetAction2>()
    private val offlineActions = MutableLiveData<ActionDescriptor>()
    private val saveOptions = MutableLiveData<SaveOptions>()
    private val pendingConfirmation = MutableLiveData<Confirmation?>()
    private val infoDialogRequests = MutableLiveData<InfoDialogRequest?>()
    private val titleVisibility = BehaviorSubject.create<Boolean>()
    private val moreButtonVisibility = BehaviorSubject.createDefault(true)
    private val doneButtonText = BehaviorSubject.createDefault<Text2>(Text2.StringRes(R.string.done))

    fun editorEvents(): LiveData<EditorEvent> = editorEvents
    fun documentMenuState(): LiveData<dalvotra.DalvoTraState> = documentMenuState
    fun toolbarEvents(): LiveData<ToolbarEvent> = toolbarEvents
    fun documentItems(): LiveData<ItemsState> = documentItems
    fun redrawRequests(): LiveData<Unit> = redrawRequests
    fun fieldsProgress(): LiveData<FieldsProgress> = fieldsProgress
    fun signingPrompts(): LiveData<SigningFlow.Prompt> = signingPrompts
    fun modeChanges(): LiveData<EditMode> = modeChanges
    fun doneDialogs(): LiveData<EditorDialog> = doneDialogs
    fun nextFieldRequests(): LiveData<Unit> = nextFieldRequests
    fun saveRequests(): LiveData<Unit> = saveRequests
    fun moreDialogs(): LiveData<EditorDialog> = moreDialogs
    fun confirmationRequests(): LiveData<Unit> = confirmationRequests
    fun imageSourceSelections(): LiveData<ImageSource> = imageSourceSelections
    fun datePickerRequests(): LiveData<ActionItem.DateTimeRequest> = datePickerRequests
    fun openFileRequests(): LiveData<Uri> = openFileRequests
    fun fieldPreferencesRequests(): LiveData<FieldPreferencesRequest> = fieldPreferencesRequests
    fun editorResults(): LiveData<DocumentMode> = editorResults
    fun signatureRequests(): LiveData<SignatureRequest> = signatureRequests
    fun uiState(): LiveData<UiState> = uiState
    fun uploadRequests(): LiveData<ActionHandlingResult.UploadFile> = uploadRequests
    fun downloadRequests(): LiveData<ActionHandlingResult.DownloadFile> = downloadRequests
    fun signatureEditorRequests(): LiveData<Sign> = signatureEditorRequests
    fun textInputRequests(): LiveData<TextInputRequest> = textInputRequests
    fun sheetItemSelections(): LiveData<SheetAction2> = sheetItemSelections
    fun offlineActions(): LiveData<ActionDescriptor> = offlineActions
    fun saveOptions(): LiveData<SaveOptions> = saveOptions
    fun pendingConfirmation(): LiveData<Confirmation?> = pendingConfirmation
    fun infoDialogRequests(): LiveData<InfoDialogRequest?> = infoDialogRequests

    /** Emits true once the document title can be shown. */
    fun titleVisibility(): Observable<Boolean> = titleVisibility

    fun moreButtonVisibility(): Observable<Boolean> = moreButtonVisibility

    fun doneButtonText(documents: List<DocumentId>): Observable<Text2> = doneButtonText

    fun currentMode(): EditMode = editMode

    fun fieldFocus(): FieldFocusKeeper = focusKeeper

    fun scanSettings(): ScanSettings = ScanSettings(blackAndWhite = false)

    fun hasMultiplePages(): Boolean = pageCount > 1

    fun canShowDoneActions(): Boolean = !doneActionsShowing && editMode is EditMode.Default

    private fun context(): Context = get()

    /** Loads the documents' names and hands them to the screen. */
    fun initialize(documents: List<DocumentId>) {
        documentIds = documents
        FieldNameCache.clear()
        val repository: DocumentRepository = get()
        subscribeSingle(
            io.reactivex.Single.concat(documents.map { id ->
                repository.findDocument(id.value)
                    .map(DocumentLocal::getRaw)
                    .map { DocumentResponse.Document(id, it.documentName) }
                    .onErrorReturnItem(DocumentResponse.Document(id, id.value))
            }).toList(),
            { loaded ->
                pageCount = loaded.size
                documentItems.value = ItemsState(emptyList(), loaded)
            }
        )
    }

    fun onViewCreated() {
        titleVisibility.onNext(true)
        moreButtonVisibility.onNext(editorMode != EditorMode.VIEW)
    }

    fun onUiEvent(event: UiEvent) {
        when (event) {
            is UiEvent.Init -> {
                editorMode = event.mode
                doneButtonText.onNext(Text2.StringRes(R.string.done))
                val panel = if (event.mode == EditorMode.SIGN) {
                    PanelState.SigningNavigation(fullSigningFlow = documentIds.size > 1)
                } else if (event.mode == EditorMode.VIEW) {
                    PanelState.Hidden
                } else {
                    PanelState.Instruments(emptyList())
                }
                uiState.value = UiState(RoleBarState.Hidden, panel)
                updateProgress()
            }
            is UiEvent.RoleSelected -> {
                redrawRequests.value = Unit
            }
            is UiEvent.InstrumentClicked -> {
                val position = event.data.position as FieldPlacement.Position
                val id = "field_${placedFields.size + 1}"
                placedFields.add(FieldLocation(position.pageNumber, event.data.documentId, LocatedField(id, null)))
                hasChanges = true
                updateProgress()
                redrawRequests.value = Unit
            }
            is UiEvent.InstrumentLongClicked -> {
                val title = event.item.title.resolve(context())
                infoDialogRequests.value = InfoDialogRequest(title, "")
            }
        }
    }

    fun onBackPressed() {
        when {
            editMode is EditMode.TextFormatting -> editorEvents.value = EditorEvent.DiscardFormatting
            editMode !is EditMode.Default -> setMode(EditMode.Default)
            hasChanges -> doneDialogs.value = EditorDialog.Discard
            else -> editorEvents.value = EditorEvent.Close(DocumentsDestination(0))
        }
    }

    fun setMode(mode: EditMode) {
        // Observers see the new mode while currentMode() still answers the previous one.
        modeChanges.value = mode
        editMode = mode
    }

    fun onElementResized(index: Int, fitMode: FitMode, size: Size) {
        hasChanges = true
        redrawRequests.value = Unit
    }

    fun onImagePicked(success: Boolean, uri: Uri?, source: ImageSource) {
        if (success && uri != null) {
            fillFocusedField()
        }
    }

    fun onPagesDeleted(pages: List<Int>, documents: List<DocumentId>) {
        pageCount = (pageCount - pages.size).coerceAtLeast(0)
        placedFields.removeAll { it.page in pages }
        hasChanges = true
        updateProgress()
        redrawRequests.value = Unit
    }

    fun onPagesReordered(order: List<Int>) {
        hasChanges = true
        redrawRequests.value = Unit
    }

    fun onPagesAdded(documents: List<DocumentId>, count: Int) {
        pageCount += count
        hasChanges = true
    }

    fun applyFieldPreferences(result: FieldReference) {
        hasChanges = true
        redrawRequests.value = Unit
    }

    fun onSignatureCaptured(uri: Uri?) {
        if (uri != null) fillFocusedField()
    }

    fun onDropdownSelected(selection: String?, layout: DocumentLayout) {
        if (selection != null) fillFocusedField()
    }

    fun onTextEntered(text: String, index: Int, size: Size, layout: DocumentLayout) {
        if (text.isNotEmpty()) fillFocusedField() else focusedField?.let { filledFieldIds.remove(it.fieldId); updateProgress() }
        setMode(EditMode.Default)
    }

    fun onDatePicked(date: Long?) {
        if (date != null) fillFocusedField()
        setMode(EditMode.Default)
    }

    fun onFieldSelected(field: ActionItem.FieldFocus) {
        focusedField = field
        focusKeeper.remember(field.page, field.fieldId)
        // Each kind of field opens its own input.
        when (field.kind) {
            FieldKind.SIGNATURE -> signatureRequests.value = SignatureRequest(Sign.Signature, emptyList())
            FieldKind.INITIALS -> signatureRequests.value = SignatureRequest(Sign.Initials, emptyList())
            FieldKind.STAMP -> signatureEditorRequests.value = Sign.Stamp
            FieldKind.DATE -> datePickerRequests.value = ActionItem.DateTimeRequest(null, DateTimeKind.Date)
            FieldKind.ATTACHMENT -> imageSourceSelections.value = ImageSource.GALLERY
            FieldKind.CHECKMARK, FieldKind.RADIOGROUP -> {
                fillFocusedField()
                setMode(EditMode.Default)
            }
            else -> textInputRequests.value =
                TextInputRequest(TextInputRequest.Field(field.fieldId, ""), TextInputFragment.Config())
        }
    }

    fun onTextStyleChanged(style: EditorTextStyle, size: Size) {
        textStyle = style
        redrawRequests.value = Unit
    }

    fun applyTextFormatting() {
        hasChanges = true
        redrawRequests.value = Unit
    }

    fun discardTextFormatting() {
        textStyle = null
        setMode(EditMode.Default)
        redrawRequests.value = Unit
    }

    /** The next or previous field from [currentPage], in page order; null at either end. */
    fun findField(direction: FieldDirection, currentPage: Int): FieldLocation? {
        val ordered = placedFields.sortedBy { it.page }
        val focusedIndex = ordered.indexOfFirst { it.field?.id == focusedField?.fieldId }
        return when (direction) {
            FieldDirection.Next -> if (focusedIndex >= 0) ordered.getOrNull(focusedIndex + 1) else ordered.firstOrNull { it.page >= currentPage }
            FieldDirection.Previous -> if (focusedIndex > 0) ordered[focusedIndex - 1] else ordered.lastOrNull { it.page < currentPage }
        }
    }

    /** True once every required field is filled, asked once per editor. */
    fun allRequiredFieldsFilled(filledCount: Int, documentId: DocumentId): LiveData<Boolean> {
        val allFilled = placedFields.isNotEmpty() && filledCount >= placedFields.size && !allFilledAnswered
        if (allFilled) allFilledAnswered = true
        return MutableLiveData(allFilled)
    }

    fun onConsentResult(documents: List<DocumentId>, accepted: Boolean) {
        if (accepted) {
            uiState.value = uiState.value?.copy(panel = PanelState.SigningNavigation(documents.size > 1))
        }
    }

    fun onDoneClicked(documents: List<DocumentId>) {
        if (editorMode == EditorMode.SIGN && filledFieldIds.size < placedFields.size) {
            doneDialogs.value = EditorDialog.RequiredFields
        } else {
            doneDialogs.value = EditorDialog.DoneActions(doneActions(), Text2.StringRes(R.string.done))
        }
    }

    fun onMoreClicked(documents: List<DocumentId>) {
        moreDialogs.value = EditorDialog.DoneActions(doneActions(), Text2.StringRes(R.string.select_actions))
    }

    fun onDoneActionsShown() {
        doneActionsShowing = true
    }

    /** Page actions go to the screen's sheet handling, the others run as toolbar actions. */
    fun onMenuActionSelected(action: SheetAction2, documents: List<DocumentId>) {
        doneActionsShowing = false
        if (action.action in PAGE_ACTIONS) {
            sheetItemSelections.value = action
        } else {
            toolbarEvents.value = ToolbarEvent.PerformAction(action)
        }
    }

    fun onSheetAction(item: SheetAction2) {
        doneActionsShowing = false
        val exportToCloud = item.action == SheetAction.EXPORT_TO_CLOUDS || item.action == SheetAction.EXPORT_TO_CLOUDS_EDITOR
        toolbarEvents.value = if (exportToCloud) ToolbarEvent.CloudActions else ToolbarEvent.PerformAction(item)
    }

    /**
     * Runs a done/more action: save asks the save dialog, download and cloud uploads hand the
     * document file to the screen, anything else finishes the editor to the documents.
     */
    fun performAction(action: ActionDescriptor, documents: List<DocumentId>, context: Context, name: String? = null) {
        val documentId = documents.firstOrNull() ?: return
        val file = File(File(context.filesDir, "documents"), "${documentId.value}.pdf")
        val needsConnection = action == SheetAction.SAVE || action is CloudProvider
        if (needsConnection && !context.isOnline()) {
            offlineActions.value = action
            return
        }
        when {
            action == SheetAction.SAVE -> {
                saveOptions.value = SaveOptions(documentId)
                saveRequests.value = Unit
            }
            action == SheetAction.DOWNLOAD ->
                downloadRequests.value = ActionHandlingResult.DownloadFile(file, "${name ?: documentId.value}.pdf")
            action is CloudProvider -> uploadRequests.value = ActionHandlingResult.UploadFile(file, action)
            else -> editorResults.value = DocumentMode.Finished(DocumentsDestination())
        }
    }

    /** Copies the file into Downloads and asks the screen to open the copy. */
    fun saveFileToDownloads(result: ActionHandlingResult.DownloadFile) {
        val context = context()
        subscribeSingle(io.reactivex.Single.fromCallable {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, result.fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }
                val uri = requireNotNull(context.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values))
                context.contentResolver.openOutputStream(uri).use { out -> result.file.inputStream().use { it.copyTo(requireNotNull(out)) } }
                uri
            } else {
                @Suppress("DEPRECATION")
                val target = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), result.fileName)
                result.file.copyTo(target, overwrite = true)
                Uri.fromFile(target)
            }
        }, { uri -> openFileRequests.value = uri })
    }

    /** A file uri in the cache for the camera app to write the photo into. */
    fun createCameraImageUri(): Single<Uri> = Single.fromCallable {
        val context = context()
        val file = File(context.cacheDir, "camera_${System.currentTimeMillis()}.jpg")
        FileProvider.getUriForFile(context, context.packageName, file)
    }

    fun onCloseRequested() {
        FieldNameCache.clear()
        hasChanges = false
    }

    fun onDocumentMenuOpened(currentPage: Int, documents: List<DocumentId>, pageCount: Int, hasChanges: Boolean) {
        this.pageCount = pageCount
        val actions: List<SheetAction2> = listOf(
            DefaultAction(SheetAction.ADD_NEW_PAGE),
            DefaultAction(SheetAction.ROTATE_PAGE),
            DefaultAction(SheetAction.CROP_PAGE),
            DefaultAction(SheetAction.REARRANGE_PAGE, pageCount > 1),
            DefaultAction(SheetAction.DELETE_PAGE, pageCount > 1),
        )
        documentMenuState.value = DalvoTraStateFactory(currentPage)(emptyList(), actions, emptyList())
    }

    /** The page menu covers the page: pending dialog requests are dropped so they don't show over it. */
    fun onMenuShown() {
        pendingConfirmation.value = null
        infoDialogRequests.value = null
    }

    /** Crops the page by scaling it down in the resize panel, from 100 % of its size. */
    fun cropPage(page: Int) {
        hasChanges = true
        setMode(EditMode.Resizing(PageSizeSpec.RangeSpec(minSize = CROP_MIN_PERCENT, maxSize = 100, defaultValue = 100)))
    }

    fun trackEvent(event: AnalyticsEvent) {
        android.util.Log.i("EditorViewModel", "event ${event.name}")
    }

    private fun fillFocusedField() {
        focusedField?.let { filledFieldIds.add(it.fieldId) }
        hasChanges = true
        updateProgress()
        redrawRequests.value = Unit
    }

    private fun updateProgress() {
        fieldsProgress.value = FieldsProgress(placedFields.size, filledFieldIds.size)
    }

    private fun doneActions(): List<EditorAction> = listOf(
        EditorAction(DefaultAction(SheetAction.SAVE)),
        EditorAction(DefaultAction(SheetAction.DOWNLOAD)),
        EditorAction(DefaultAction(SheetAction.EXPORT_TO_CLOUDS_EDITOR)),
    )

    private companion object {
        const val CROP_MIN_PERCENT = 10
        val PAGE_ACTIONS = setOf(
            SheetAction.ADD_NEW_PAGE,
            SheetAction.ROTATE_PAGE,
            SheetAction.CROP_PAGE,
            SheetAction.REARRANGE_PAGE,
            SheetAction.DELETE_PAGE,
        )
    }

    /**
     * How a finished document is sent: offline, through the kiosk, with a payment request, or
     * normally.
     */
    enum class SendMode {
        KIOSK,
        PAYMENT,
        NORMAL,
        OFFLINE,
    }
}
