package com.meltadex.app.editor

import app.document.draft.PageCache
import app.navigation.Text2
import app.route2.BackRoute
import com.meltadex.android.R
import com.meltadex.app.app.exceptions.DownloadFileException
import com.meltadex.app_core.mvvm.BaseViewModel
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import app.document4.DocumentAction
import app.document4.EditorActionData
import app.document7.DocumentDownloadHandler
import app.document9.DocumentGroupDispatcher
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
import app.editor.sheet.EditorAction
import app.editor.sheet.ActionMenuProvider
import app.editor.sheet.ActionProvider.ActionFilters.dropFirstDivider
import app.editor.sheet.ActionProvider.ActionFilters.takeBeforeDivider
import app.editor.sheet.ViewModeActions
import app.editor.sheet.DocumentEditingFilter
import app.editor.sheet.EditorActionProvider
import app.editor.sheet.SheetActionOutcome
import app.picker.ToggleItem
import app.sheet.session.SessionActionsBuilder
import app.sheet.session.SessionSettingsStore
import app.sheet.session.SheetActionsProvider
import editor.feature.EditorStateDelegate
import app.fields.FieldReference
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.picker.ActionDescriptor
import app.picker.DefaultAction
import app.picker.SheetAction2
import app.transfer.CloudProvider
import app.transfer.TransferRequest
import com.meltadex.app.actions.SheetAction
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.responses.document.Sign
import data.ActionHandlingResult
import data.SignatureRequest
import app.document.signature.ContentSpec
import app.document.signature.ImageSource as SignatureImage
import app.document.signature.SignatureEditor
import app.editor.field.SignatureTool
import document.actions.ActionTarget
import document.actions.ActionItem
import documents.DocumentResponse
import editor.feature.EditorMode
import editor.feature.ItemsState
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
import textinput.TextInputRequest
import toolbar.ToolbarEvent
import ui.PanelState
import ui.RoleBarState
import ui.UiEvent
import ui.UiState
import java.io.File
import app.document.draft.FieldKind
import app.document.draft.FieldType2
import app.fieldmodel.InstrumentParams
import app.fieldmodel.InstrumentRepository
import document.actions.ActionResult
import si.ScreenCommand
import app.paywall2.Feature
import app.signing2.sendAll
import datetime.DateTimeKind
import utils.isOnline
import app.navigation.resolve
import org.koin.core.component.get
import android.graphics.RectF
import app.camera.options.FieldFiller
import app.documents.sources.ActionHandler
import app.documents.sources.EditingSignedSource
import app.documents.sources.ToolsFirstSource
import app.documents.sources.ToolsDocumentSource
import app.kiosk2.KioskSigningController
import editor.feature.EditorOpenReason
import permissions.AccessScopeSource
import app.documentactions.DocumentUpdater
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.TextSource
import app.editor.field.TextTool
import app.editor.field.AttachmentTool
import app.files.FileRepository
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.editor.signing.Direction
import app.editor.signing.NavigationResolver
import app.editor.signing.ElectronicConsentResolver
import app.render.ElementSource
import app.validator.ValidatorCatalog
import app.validator.DateFormatType
import app.camera.options.DateFormatter
import com.meltadex.app.editor.view.instrument_bar.InstrumentBarItem
import document.actions.ActionBinding
import document.actions.ActionBundle
import app.editor.geometry.ClickedPoint
import app.editor.geometry.ScaleFactor
import app.editor.navigation.Availability
import app.editor.navigation.FieldDataState
import app.editor.navigation.InstrumentBarStore
import app.editor.navigation.SignatureFieldController
import app.fieldmodel.FieldLayout
import app.pages.PageEditor
import com.meltadex.app.editor.view.EditorRole
import editor.fields.FieldCreator
import fieldcreation.FieldCreationData
import app.document.fields.FieldValueMapper
import app.fieldmodel.FieldMapper
import document.actions.ActionArray
import app.navigation.route.PaymentRequestRoute
import app.session2.UserRepository
import app.document9.PdfDocumentCreator
import app.documents.sources.DocumentSyncService
import app.editor.limit.DocumentEditGuard
import app.editor.limit.EditorActionProvider as LimitEditorActionProvider
import app.instrument.Checkable

/**
 * The editor screen's view model (built by the editor scope's Koin factory and by
 * EditorViewModelDelegate), with the members its callers use: the error forwarders and the send
 * mode that SendModeResolver picks.
 */
class EditorViewModel : BaseViewModel(), DocumentUpdater {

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
    /** The open documents' fields and tools, as the editor scope holds them. */
    private var editorDocument: EditorDocument? = null
    /** The field being filled, its new tool and the input it waits for. */
    private var pending: ActionBinding? = null
    private val focusKeeper = FieldFocusKeeper()

    private val editorEvents = MutableLiveData<EditorEvent>()
    private val documentMenuState = MutableLiveData<dalvotra.DocumentMenuState>()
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
    private val pageCropRequests = MutableLiveData<Int>()
    private val sheetItemSelections = MutableLiveData<SheetAction2>()
    private val offlineActions = MutableLiveData<ActionDescriptor>()
    private val saveOptions = MutableLiveData<SaveOptions>()
    private val pendingConfirmation = MutableLiveData<Confirmation?>()
    private val infoDialogRequests = MutableLiveData<InfoDialogRequest?>()
    private val focusedFields = MutableLiveData<String>()
    private val titleVisibility = BehaviorSubject.create<Boolean>()
    private val moreButtonVisibility = BehaviorSubject.createDefault(true)
    private val doneButtonText = BehaviorSubject.createDefault<Text2>(Text2.StringRes(R.string.done))

    fun editorEvents(): LiveData<EditorEvent> = editorEvents
    fun documentMenuState(): LiveData<dalvotra.DocumentMenuState> = documentMenuState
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
    fun pageCropRequests(): LiveData<Int> = pageCropRequests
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

    /** The documents' fields and tools, shared with the page fragments through the editor scope. */
    fun document(): EditorDocument = editorDocument ?: EditorDocument(getKoin(), this).also { editorDocument = it }

    /** The fields and tools of global page [page], now and after each change. */
    fun pageElements(page: Int): io.reactivex.Observable<List<PageElement<*>>> = document().elementsOn(page)

    /** Loads the documents' fields and tools, then their names, and hands them to the screen. */
    fun initialize(documents: List<DocumentId>) {
        documentIds = documents
        FieldNameCache.clear()
        val repository: DocumentRepository = get()
        subscribeSingle(
            document().load(documents, get()).flatMap { groups -> pageCount = groups.sumOf { it.count }
            io.reactivex.Single.concat(documents.map { id ->
                repository.findDocument(id.value)
                    .map { DocumentResponse.Document(id, it.name, filePath = it.documentPath) }
                    .onErrorReturnItem(DocumentResponse.Document(id, id.value))
            }).toList() },
            { loaded ->
                documentItems.value = ItemsState(emptyList(), loaded)
                updateProgress()
            }
        )
        // The opened document counts toward the created-document limit without a plan (DocumentEditGuard).
        subscribeSingle(document().scope.get<DocumentEditGuard>().getAvailableActions().toSingleDefault(Unit)) { }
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
                // The owner's Done says Send while the document can be sent, as EDIT's delegate
                // (DocumentEditorPresenter.observeFilesState) words it.
                if (event.mode == EditorMode.EDIT) subscribeSingle(document().scope.get<DocumentEditingFilter>().observeEditableDocuments(event.documentId.value).firstOrError()) { sendable ->
                    doneButtonText.onNext(Text2.StringRes(if (sendable) R.string.editor_toolbar_done_button_send_text else R.string.editor_toolbar_done_button_text))
                }
                val panel = if (event.mode == EditorMode.SIGN) {
                    PanelState.SigningNavigation(fullSigningFlow = documentIds.size > 1)
                } else if (event.mode == EditorMode.VIEW) {
                    PanelState.Hidden
                } else {
                    PanelState.Instruments(emptyList())
                }
                uiState.value = UiState(RoleBarState.Hidden, panel)
                updateProgress()
                if (event.mode == EditorMode.SIGN) askConsent(event.documentId)
                if (event.mode == EditorMode.EDIT) loadRoles(event.documentId)
            }
            is UiEvent.RoleSelected -> {
                val roles: SignatureFieldController = document().scope.get()
                subscribeSingle(roles.observeFieldState(event.role)) { showRoles(it) }
            }
            is UiEvent.InstrumentClicked -> addField(event.item, event.data)
            is UiEvent.InstrumentLongClicked -> {
                val title = event.item.title.resolve(context())
                infoDialogRequests.value = InfoDialogRequest(title, "")
            }
        }
    }

    /**
     * EDIT mode: the role bar shows the document's roles (the app's SignatureFieldController), the
     * instrument bar the field kinds for the selected role (InstrumentBarStore).
     */
    private fun loadRoles(documentId: DocumentId) {
        val roles: SignatureFieldController = document().scope.get()
        subscribeSingle(roles.loadEditableState(EditorMode.EDIT, documentId.value)) { showRoles(it) }
    }

    private fun showRoles(state: FieldDataState) {
        // Without roles (the owner signs alone) the bar offers the tools.
        val roles = (state as? FieldDataState.Available)?.items
        val selected = roles?.filterIsInstance<EditorRole.SelectableRole>()?.firstOrNull { it.isSelected }
        val bar: InstrumentBarStore = document().scope.get()
        subscribeSingle(bar.refreshState(selected)) { items ->
            uiState.value = UiState(
                if (roles != null) RoleBarState.Visible(roles) else RoleBarState.Hidden,
                PanelState.Instruments((items as? Availability.ItemsState)?.items.orEmpty()),
            )
        }
    }

    /**
     * An instrument bar item was tapped: the app's FieldCreator makes a field of its kind for the
     * selected role at the top-left of the visible part of the page, and the field joins the
     * document. A tool of the self-sign bar is placed there by the app's InstrumentRepository.
     */
    private fun addField(item: InstrumentBarItem, data: FieldCreationData) {
        val position = data.position
        val pageEditor: PageEditor = document().scope.get()
        val pageWidth = pageEditor.pageInfos.getOrNull(position.pageNumber)?.pageAttributes?.pageSize?.width ?: 0
        // Page pixels per document unit, as the page shows it (the page fills the view's width).
        val scale = if (pageWidth > 0) data.viewportSize.width.toFloat() / pageWidth else 1f
        val point = ClickedPoint(position.left.toFloat(), position.top.toFloat(), ScaleFactor(scale, scale), position.pageNumber)
        val page = document().localPage(position.pageNumber)
        val tool = item.type.metadataType as? FieldType2
        if (tool != null) return placeTool(InstrumentParams(page.docId, FieldLayout.ElementLayout(point.copy(pageIndex = page.localPageIndex)), tool, data.viewportSize))
        val kind = item.type.metadataType as? FieldKind ?: return
        val creator: FieldCreator = document().scope.get()
        // Attachment and calculated fields are paid: the plan is checked first, as the app's EditorActionHandler
        // does; a refusal goes to the view model's error handling (the paywall) and no field is made.
        val allowed = when (kind) {
            FieldKind.ATTACHMENT -> sendAll(Feature.ATTACHMENT_FIELD_ADDING).ignoreElements()
            FieldKind.FORMULA -> sendAll(Feature.CALCULATED_FIELDS).ignoreElements()
            else -> io.reactivex.Completable.complete()
        }
        subscribeSingle(allowed.andThen(creator.createField(FieldCreator.FieldSpec(data.documentId.value, FieldLayout.ElementLayout(point), kind, data.viewportSize)))) { field ->
            document().put(PageElement(page.docId, page.localPageIndex, field, EditorMode.EDIT))
            onValuesChanged()
        }
    }

    /** A text tool placed on the page, waiting for the text that the text input brings. */
    private var placedText: PageElement<Tool<TextTool>>? = null

    /**
     * InstrumentRepository makes the tool: a checkmark joins the document at once (DocumentUpdater.update),
     * a text tool opens the text input first (ScreenCommand.Open) and joins with the text typed there.
     */
    private fun placeTool(params: InstrumentParams) {
        subscribeSingle(document().scope.get<InstrumentRepository>().load(params)) { loaded ->
            val result = (loaded as? ActionArray)?.actions?.firstOrNull() ?: loaded
            if (result is ActionResult && result.result.field is ScreenCommand.Open) {
                placedText = result.element
                textInputRequests.value = TextInputRequest(TextInputRequest.Field(result.element.instrumentId, ""), result.element.instrument.toolDetails.validatorId)
            } else {
                onValuesChanged()
            }
        }
    }

    fun onBackPressed() {
        when {
            editMode is EditMode.TextFormatting -> editorEvents.value = EditorEvent.DiscardFormatting
            editMode !is EditMode.Default -> setMode(EditMode.Default)
            // A document being edited closes along the route of the limit's EditorActionProvider
            // (DocumentEditGuard.getEditorState): at once when unchanged, after Discard otherwise.
            editorMode == EditorMode.EDIT -> subscribeSingle(closeEvent()) { event ->
                when (event) {
                    is EditorEvent.SettingsChanged -> { onCloseRequested(); editorResults.value = DocumentMode.Route(event.settings) }
                    is EditorEvent.SettingsReset -> { discardRoute = event.settings; doneDialogs.value = EditorDialog.Discard }
                    else -> Unit
                }
            }
            hasChanges -> doneDialogs.value = EditorDialog.Discard
            else -> editorEvents.value = EditorEvent.Close(DocumentsDestination(0))
        }
    }

    /** Where a discarded editor leaves to: the close route of the last Back, else the documents. */
    private var discardRoute: app.route2.Route? = null

    fun discarded(): DocumentMode = discardRoute?.let { DocumentMode.Route(it) } ?: DocumentMode.Closed(DocumentsDestination(0))

    /** The close event of the limit's EditorActionProvider; the editor's own change flag tells what changed, text formatting is handled before. */
    private fun closeEvent(): io.reactivex.Single<EditorEvent> = LimitEditorActionProvider(
        object : Checkable { override fun hasChanges() = this@EditorViewModel.hasChanges },
        object : si.EditorModeProvider { override fun getMode() = si.EditorMode.Idle },
        object : pdfdata.PdfDataStore { override fun isReady() = false },
        document().scope.get<DocumentEditGuard>(),
    ).getEditor()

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
        if (!success || uri == null) {
            // A cancelled pick leaves the field empty and the editor ready for the next tap.
            pending = null
            setMode(EditMode.Default)
        } else if (pending?.getItem() is ActionItem.TextListItem) attach(uri)
    }

    /**
     * The picked file of an attachment field is copied into the app's attachments storage (the
     * app's size limit applies) and fills the field; Done uploads it with the signer's tools.
     */
    @Suppress("UNCHECKED_CAST")
    private fun attach(uri: Uri) {
        val binding = pending ?: return
        pending = null
        val files: FileRepository = document().scope.get()
        subscribeSingle(files.observeFileData(uri)) { file ->
            val field = binding.getLayout()
            val tool = binding.getElement() as PageElement<Tool<AttachmentTool>>
            val details = tool.instrument.toolDetails.copy(originalFileName = file.fileName, path = file.path)
            val stored = document().fields().firstOrNull { it.instrumentId == field.instrumentId } ?: field
            document().toolOf(stored)?.let { document().remove(it) }
            document().fill(stored, tool.copy(instrument = tool.instrument.copy(toolDetails = details)))
            setMode(EditMode.Default)
            onValuesChanged()
        }
    }

    fun onPagesDeleted(pages: List<Int>, documents: List<DocumentId>) {
        pageCount = (pageCount - pages.size).coerceAtLeast(0)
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

    /**
     * The field settings' result: the app's FieldValueMapper rebuilds the field from the edited
     * data and hands it to updateField; the fields whose condition it resets are put as well.
     */
    fun applyFieldPreferences(result: FieldReference) {
        hasChanges = true
        val mapper: FieldValueMapper = document().scope.get()
        subscribeSingle(mapper.loadField(result)) { loaded ->
            ((loaded as? ActionArray)?.actions?.firstOrNull() ?: loaded).let { it as? ActionItem.WrappedItem }
                ?.let { it.result as? ActionBundle }?.items?.forEach { document().put(it) }
            redrawRequests.value = Unit
        }
    }

    fun onSignatureCaptured(uri: Uri?) {
        if (uri == null) pending = null else sign(SignatureImage.UriSource(uri))
    }

    /** The signature screens' choice (a saved signature's id) fills the pending field; none leaves it empty. */
    fun onSignatureChosen(signatureId: String?) {
        if (signatureId.isNullOrEmpty()) {
            pending = null
            setMode(EditMode.Default)
        } else {
            sign(SignatureImage.PathSource(signatureId))
        }
    }

    /**
     * The pending signature tool takes the image of [source] (the app's SignatureEditor reads its
     * path) and fills its field.
     */
    @Suppress("UNCHECKED_CAST")
    private fun sign(source: SignatureImage) {
        val binding = pending ?: return
        pending = null
        val field = binding.getLayout()
        val tool = binding.getElement() as PageElement<Tool<SignatureTool>>
        val editor: SignatureEditor = document().scope.get()
        subscribeSingle(editor.resolveResult(ContentSpec.UriImageSpec(source, tool, false, true))) { result ->
            val bundle = ((result as? ActionArray)?.actions?.firstOrNull() ?: result) as? ActionBundle
            val signed = (bundle?.items.orEmpty() + bundle?.footerItems.orEmpty()).first { it.instrumentId == tool.instrumentId }
            val stored = document().fields().firstOrNull { it.instrumentId == field.instrumentId } ?: field
            document().toolOf(stored)?.let { document().remove(it) }
            document().fill(stored, signed as PageElement<Tool<ToolDetails>>)
            setMode(EditMode.Default)
            onValuesChanged()
        }
    }

    fun onDropdownSelected(selection: String?, layout: DocumentLayout) {
        if (selection != null) completeText(TextSource.PlainText(selection)) else pending = null
        setMode(EditMode.Default)
    }

    fun onTextEntered(text: String, index: Int, size: Size, layout: DocumentLayout) {
        val placed = placedText
        placedText = null
        if (placed == null) {
            completeText(TextSource.PlainText(text))
        } else if (text.isNotEmpty()) {
            val details = placed.instrument.toolDetails
            document().put(placed.copy(instrument = placed.instrument.copy(toolDetails = details.copy(data = TextSource.PlainText(text)))))
            onValuesChanged()
        }
        setMode(EditMode.Default)
    }

    fun onDatePicked(date: Long?) {
        if (date != null) {
            // The date is written in the format of the field's validator.
            val validatorId = ((pending?.getElement()?.instrument?.toolDetails) as? TextTool)?.validatorId.orEmpty()
            val format = ValidatorCatalog.findDateFormat(validatorId)
            val text = DateFormatter().format2(date, format?.formatter ?: "MM/dd/yyyy", format?.isUpperCase ?: false)
            completeText(TextSource.DateText(date, text))
        } else {
            pending = null
        }
        setMode(EditMode.Default)
    }

    /**
     * A field of the document was tapped: in SIGN mode the app's field filler makes the tool that
     * fills it (at once for a checkbox or an autofilled text, else after the input it asks for).
     * A tapped signature placed on a field is selected; it doesn't fill its field again.
     */
    @Suppress("UNCHECKED_CAST")
    fun onElementClicked(element: PageElement<*>) {
        if (editorMode == EditorMode.EDIT && editMode is EditMode.Default && element.instrument is Field<*>) {
            return openFieldSettings(element as PageElement<Field<DomainField>>)
        }
        if (editorMode != EditorMode.SIGN || editMode !is EditMode.Default) return
        if ((element.instrument as? Tool<*>)?.toolDetails is SignatureTool) {
            focusedFields.value = element.instrumentId
            return
        }
        val field = when (val instrument = element.instrument) {
            is Field<*> -> element as PageElement<Field<DomainField>>
            is Tool<*> -> instrument.fieldId?.let { document().find<Instrument>(it) } as? PageElement<Field<DomainField>>
            else -> null
        } ?: return
        val filler: FieldFiller = document().scope.get()
        subscribeSingle(filler.resolveAction(ElementSource.TypedSource(field))) { result ->
            focusedField = ActionItem.FieldFocus(field.instrumentId, field.page)
            if (result is ActionBinding) {
                pending = result
                setMode(EditMode.FieldFilling(focusedField!!))
            } else if (result is ActionBundle) {
                (result.items + result.footerItems).forEach { document().put(it) }
                result.headerItems.forEach { document().remove(it) }
                onValuesChanged()
            }
        }
    }

    /**
     * EDIT mode: a tapped field opens its settings screen with the field's editable data, as the
     * field's Edit action does (FieldElementRouter: the app's FieldMapper).
     */
    private fun openFieldSettings(field: PageElement<Field<DomainField>>) {
        val mapper: FieldMapper = document().scope.get()
        fieldPreferencesRequests.value = FieldPreferencesRequest(mapper.buildFieldModel(field), true)
    }

    fun onFieldSelected(field: ActionItem.FieldFocus) {
        focusedField = field
        focusKeeper.remember(field.page, field.fieldId)
        // Each input the filler asked for opens its own screen.
        when (val item = pending?.getItem()) {
            is ActionItem.TextItem -> {
                val tool = item.element.instrument.toolDetails
                textInputRequests.value = TextInputRequest(TextInputRequest.Field(field.fieldId, currentText(field.fieldId)), tool.validatorId)
            }
            is ActionItem.ChoiceItem -> datePickerRequests.value = ActionItem.DateTimeRequest(
                item.timestamp,
                if (item.dateFormat == DateFormatType.Time) DateTimeKind.Time else DateTimeKind.Date
            )
            is ActionItem.StampItem -> when (val target = item.target) {
                // Saved signatures may be used: the signature screens open (saved list, draw, type, photo).
                is ActionTarget.SignTarget -> signatureEditorRequests.value = target.sign
                // Only the given filling modes: the signature is drawn over the page.
                is ActionTarget.ContentTarget -> signatureRequests.value = SignatureRequest(target.content.sign, target.content.modes.map { it.name })
            }
            is ActionItem.TextListItem -> imageSourceSelections.value = ImageSource.GALLERY
            else -> setMode(EditMode.Default)
        }
    }

    /** The text of the field's tool, empty while it is not filled. */
    private fun currentText(fieldId: String): String =
        document().fields().firstOrNull { it.instrumentId == fieldId }?.let { document().toolOf(it) }
            ?.let { (it.instrument.toolDetails as? TextTool)?.data?.text }.orEmpty()

    /** The pending text tool gets [source] and fills its field; an empty text clears the field. */
    @Suppress("UNCHECKED_CAST")
    private fun completeText(source: TextSource) {
        val binding = pending ?: return
        pending = null
        val field = binding.getLayout()
        val tool = binding.getElement()
        val details = tool.instrument.toolDetails as? TextTool ?: return
        val stored = document().fields().firstOrNull { it.instrumentId == field.instrumentId } ?: field
        if (source.text.isEmpty()) {
            document().clear(stored)
        } else {
            document().toolOf(stored)?.let { document().remove(it) }
            document().fill(stored, tool.copy(instrument = tool.instrument.copy(toolDetails = details.copy(data = source))))
        }
        onValuesChanged()
    }

    private fun onValuesChanged() {
        hasChanges = true
        updateProgress()
        redrawRequests.value = Unit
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

    /**
     * The next or previous field to fill, as the app's navigation resolver walks them (page and
     * position order, filled fields skipped); it becomes the focused field.
     */
    fun findField(direction: FieldDirection, currentPage: Int): FieldLocation? {
        val resolver: NavigationResolver = document().scope.get()
        val result = resolver.resolve(if (direction == FieldDirection.Next) Direction.Next else Direction.Previous, currentPage)
        val id = result?.itemId ?: return null
        val element = document().fields().firstOrNull { it.instrumentId == id } ?: return null
        focusedField = ActionItem.FieldFocus(id, element.page)
        focusedFields.value = id
        val m = result.position?.documentMetrics
        return FieldLocation(element.page, element.documentId, LocatedField(id, m?.let { RectF(it.x, it.y, it.x + it.width, it.y + it.height) }))
    }

    /** The field the signing navigation points at. */
    fun focusedFieldId(): LiveData<String> = focusedFields

    /** True once every required field is filled, asked once per editor. */
    fun allRequiredFieldsFilled(filledCount: Int, documentId: DocumentId): LiveData<Boolean> {
        val required = requiredFields().size
        val allFilled = editorMode == EditorMode.SIGN && required > 0 && filledCount >= required && !allFilledAnswered
        if (allFilled) allFilledAnswered = true
        return MutableLiveData(allFilled)
    }

    /** The required fields the signer sees (conditions may hide some). */
    private fun requiredFields() = document().fields().filter { it.instrument.isRequired && it.instrument.isAvailable }

    /** A field counts as filled when the tool it points at is complete. */
    private fun isFilled(field: PageElement<Field<DomainField>>) = document().toolOf(field)?.instrument?.isComplete == true

    /** SIGN mode: a document that asks for electronic consent shows its text first. */
    private fun askConsent(documentId: DocumentId) {
        val resolver: ElectronicConsentResolver = document().scope.get()
        subscribeSingle(resolver.loadConsentState(documentId.value)) { state ->
            if (state is ElectronicConsentResolver.ConsentState.Required) signingPrompts.value = SigningFlow.Prompt.Consent(state.eConsentText)
        }
    }

    /**
     * The signer's answer is kept (ElectronicConsentResolver); the finish sends an accepted
     * consent to the server before the values (ConsentRepository).
     */
    fun onConsentResult(documents: List<DocumentId>, accepted: Boolean) {
        val resolver: ElectronicConsentResolver = document().scope.get()
        subscribeSingle(resolver.saveConsent(documents.first().value, accepted).toSingleDefault(Unit)) { }
        if (accepted) {
            uiState.value = uiState.value?.copy(panel = PanelState.SigningNavigation(documents.size > 1))
        }
    }

    /**
     * In SIGN mode a required field left empty stops the finish; else the values are saved to
     * storage and sent the way the document's permissions pick (the app's DocumentItemsLoader),
     * and the editor finishes. Other modes offer the done actions.
     */
    fun onDoneClicked(documents: List<DocumentId>) {
        if (editorMode != EditorMode.SIGN) {
            subscribeSingle(menuOf(documents, done = true)) { menu ->
                // The owner's sheet has its menu's title ("Are you done editing?").
                if (menu is EditorDialog.ShowDocumentList) doneDialogs.value = EditorDialog.DoneActions(menu.items, if (editorMode == EditorMode.EDIT) menu.details else Text2.StringRes(R.string.done))
            }
        } else if (requiredFields().any { !isFilled(it) }) {
            doneDialogs.value = EditorDialog.RequiredFields
        } else {
            payOrFinish(documents)
        }
    }

    /**
     * A signer asked to pay (the document's PAYMENT permission, set when it was opened) goes to the
     * payment screen with the payment request of her field invite; several documents, or none to
     * pay, finish at once.
     */
    private fun payOrFinish(documents: List<DocumentId>) {
        val permissions: AccessScopeSource = get()
        subscribeSingle(permissions.hasPermissions(EditorOpenReason.PAYMENT)) { pays ->
            if (!pays || documents.size > 1) return@subscribeSingle finish(documents)
            val request = get<DocumentRepository>().findDocument(documents.first().value)
                .zipWith(get<UserRepository>().getUserOrDefault()) { document, user -> document.getRaw().getPaymentRequestData(user.primaryEmail) }
            subscribeSingle(request) { postMessage(PaymentRequestRoute(it)) }
        }
    }

    /**
     * Saves the documents' fields and tools and sends them with the handler of the editor's mode
     * (a signer's tools: ToolsFirstSource, a merged group's signer's: ToolsDocumentSource, for each
     * of its documents, as DocumentActionResolver picks it; an owner's fields and tools:
     * EditingSignedSource); then the editor leaves to the documents. (The app's
     * DocumentActionResolver, which picks among all handlers by the document's permissions, can't
     * be built: two of its handlers are missing.)
     * A signing opened for the kiosk is not saved: its tools go to the kiosk's background signing
     * (KioskSigningController).
     */
    private fun finish(documents: List<DocumentId>, then: () -> Unit = { editorResults.value = DocumentMode.Finished(DocumentsDestination()) }) {
        val handler = if (editorMode != EditorMode.SIGN) io.reactivex.Single.just<ActionHandler>(get<EditingSignedSource>())
            else get<AccessScopeSource>().hasPermissions(EditorOpenReason.MERGED_GROUP).map<ActionHandler> { if (it) get<ToolsDocumentSource>() else get<ToolsFirstSource>() }
        val kiosk = get<AccessScopeSource>().hasPermissions(EditorOpenReason.KIOSK).map { it && editorMode == EditorMode.SIGN }
        subscribeSingleWithLoading(
            kiosk.flatMap { isKiosk ->
                if (isKiosk) document().scope.get<KioskSigningController>().enqueueSigning(documents.first().value).toSingleDefault(documents)
                else document().save(documents).andThen(handler.flatMap { it.execute(documents) })
            },
            { then() }
        )
    }

    fun onMoreClicked(documents: List<DocumentId>) {
        subscribeSingle(menuOf(documents, done = false)) { menu ->
            if (menu is EditorDialog.ShowDocumentList) moreDialogs.value = EditorDialog.DoneActions(menu.items, menu.details)
            else if (menu is EditorDialog.ShowIncompleteDocDialog) moreDialogs.value = EditorDialog.RequiredFields
        }
    }

    /**
     * The Done or More menu of the editor's mode, as the mode's delegate makes them: VIEW's from
     * ViewModeActions (the actions before the divider, and after it); the owner's from the app's
     * EditorActionProvider (DocumentEditorPresenter: sendActionsFor for Done, saveActionsFor for
     * More); a signer's More menu is the whole menu of her fields and invite (ActionMenuProvider:
     * Decline and Forward where the invite allows them), as her Done finishes the signing.
     */
    private fun menuOf(documents: List<DocumentId>, done: Boolean): io.reactivex.Single<EditorDialog> {
        val scope = document().scope
        return when (editorMode) {
            EditorMode.SIGN -> scope.get<ActionMenuProvider>().loadActions(documents)
            EditorMode.EDIT -> scope.get<EditorActionProvider>().let { if (done) it.sendActionsFor(documents) else it.saveActionsFor(documents) }
            EditorMode.VIEW -> scope.get<ViewModeActions>().let { if (done) it.takeBeforeDivider(documents) else it.dropFirstDivider(documents) }
        }
    }

    /** The Done sheet was closed without a pick (Back): Done and More show their menus again. */
    fun onDoneActionsDismissed() {
        doneActionsShowing = false
    }

    fun onDoneActionsShown() {
        doneActionsShowing = true
    }

    /** Page actions go to the screen's sheet handling, the others as the sheet's actions do. */
    fun onMenuActionSelected(action: SheetAction2, documents: List<DocumentId>) {
        doneActionsShowing = false
        if (action.action in PAGE_ACTIONS) {
            sheetItemSelections.value = action
        } else {
            onSheetAction(action)
        }
    }

    /**
     * A toggle of the page menu changes the editor's session setting (SessionSettingsStore, as
     * EditorModeBase.toggleFlag does). Any other action goes the app's way in every mode
     * (EditorStateDelegate.observeActionState): EditGuard's check, the action's paid feature (without
     * it, the paywall), then SheetActionsResolver's outcome, which the screen carries out.
     */
    fun onSheetAction(item: SheetAction2) {
        doneActionsShowing = false
        if (item is ToggleItem) return document().scope.get<SessionSettingsStore>().updateSettings(item)
        val scope = document().scope
        subscribeSingle(EditorStateDelegate.observeActionState(scope.get(), scope.get(), editorMode, item)) { outcome ->
            toolbarEvents.value = when (outcome) {
                is SheetActionOutcome.CreateAction -> ToolbarEvent.RequestName(outcome.action)
                is SheetActionOutcome.MakeTemplateAction -> ToolbarEvent.RequestTemplateName(outcome.action)
                is SheetActionOutcome.EditAction -> ToolbarEvent.ConfirmOverwrite(outcome.action)
                is SheetActionOutcome.SaveAction -> ToolbarEvent.ConfirmAction(outcome.action)
                is SheetActionOutcome.ExportToCloudsAction -> ToolbarEvent.CloudActions
                is SheetActionOutcome.DefaultAction -> ToolbarEvent.PerformAction(outcome.action)
                is SheetActionOutcome.UnavailableAction -> ToolbarEvent.Offline(outcome.action)
                SheetActionOutcome.CloseAction -> ToolbarEvent.Back
                SheetActionOutcome.FocusNextField -> ToolbarEvent.NextField
            }
        }
    }

    /**
     * Runs a done/more action: save asks the save dialog, download and cloud uploads hand the
     * document file to the screen, finish signing goes as Done does, continue signing moves to the
     * next field. A merged group's actions, and every other action (share, email a copy, print,
     * save draft, invite, make template, decline, forward), go through the editor scope's
     * DocumentGroupDispatcher (as EditorStateDelegate.observeRouteFor does in every mode), which
     * opens their screens; a group's
     * download then runs as EditorModeBase.createRoute does and the editor hands the saved file's
     * uri back.
     */
    fun performAction(action: ActionDescriptor, documents: List<DocumentId>, context: Context, name: String? = null, merged: Boolean? = null) {
        val documentId = documents.firstOrNull() ?: return
        val needsConnection = action == SheetAction.SAVE || action is CloudProvider
        if (needsConnection && !context.isOnline()) {
            offlineActions.value = action
            return
        }
        if (merged == null && action != SheetAction.SAVE) {
            return subscribeSingle(get<AccessScopeSource>().hasPermissions(EditorOpenReason.MERGED_GROUP)) { performAction(action, documents, context, name, it) }
        }
        if (action == SheetAction.FINISH_SIGNING) return onDoneClicked(documents)
        if (action == SheetAction.CONTINUE_SIGNING) {
            nextFieldRequests.value = Unit
            return
        }
        // A document made on this device, named in the name dialog (SheetActionsResolver's
        // CreateAction), is saved under that name and sent to the server first, as the save dialog
        // sends it (DocumentSyncService); the action then runs on the server's copy.
        if (name != null && documentId.value.startsWith(DocumentLocal.NEW_DOC_PREFIX)) {
            val sent = storeCreated(documents, name).andThen(get<DocumentSyncService>().execute(documents))
            return subscribeSingleWithLoading(sent, { ids -> if (action in SAVE_ACTIONS) onSaved(ids) else performAction(action, ids, context, name, merged) })
        }
        val handledHere = action in SAVE_ACTIONS || action == SheetAction.DOWNLOAD || action is CloudProvider
        if (merged == true || !handledHere) {
            val dispatch = document().scope.get<DocumentGroupDispatcher>().dispatchGroups(EditorActionData(action, documents, name, documentId)).map<DocumentAction> { it }
            // A draft keeps the signer's values in storage before the editor leaves.
            val route = (if (action == SheetAction.SAVE_DRAFT) document().save(documents).andThen(dispatch) else dispatch).flatMap { result ->
                if (result !is DocumentAction.DownloadDocumentGroup) io.reactivex.Single.just(result)
                else get<DocumentDownloadHandler>().download(DocumentDownloadHandler.DownloadRequest(result.documentGroupId, DocumentDownloadHandler.DownloadType.DOCUMENT_GROUP))
                    .map { DocumentAction.OpenRoute(BackRoute(intent = Intent().putExtra("vneljfvbel", it))) }
            }
            return subscribeSingleWithLoading(route, { result ->
                // Decline, forward and a draft leave the editor along their route; the editor screen opens the others'.
                val leaves = action == SheetAction.DECLINE_TO_SIGN || action == SheetAction.FORWARD || action == SheetAction.SAVE_DRAFT
                (result as? DocumentAction.OpenRoute)?.let { open -> if (leaves) editorResults.value = DocumentMode.Route(open.route) else postMessage(open.route) }
                // A cloud export hands on the group's merged PDF under the group's name, as a document's file goes below.
                ((result as? DocumentAction.OpenCloud)?.mode as? TransferRequest.ExportRequest)?.let { export ->
                    val copy = io.reactivex.Single.fromCallable { File(export.getFilePath()).copyTo(File(context.cacheDir, "${export.getDisplayedName().replace('/', '_')}.pdf"), overwrite = true) }
                    subscribeSingle(copy) { uploadRequests.value = ActionHandlingResult.UploadFile(it, action) }
                }
            })
        }
        when {
            action in SAVE_ACTIONS -> {
                // The owner's changes are saved and sent first; the save dialog then leaves the editor.
                val ask = {
                    saveOptions.value = SaveOptions(documentId)
                    saveRequests.value = Unit
                }
                // A document made on this device gets its fields and tools stored and its pages as
                // edited written into its file (PdfDocumentCreator: PageEditor.exportPdf); the save
                // dialog's upload (DocumentSyncService) sends the file, then the fields, tools and roles.
                val created = get<AccessScopeSource>().hasPermissions(EditorOpenReason.CREATE_DOCUMENT).flatMap { isCreated ->
                    if (isCreated) storeCreated(documents, "").toSingleDefault(true) else io.reactivex.Single.just(false)
                }
                subscribeSingleWithLoading(created, { isCreated -> if (editorMode == EditorMode.EDIT && hasChanges && !isCreated) finish(documents, ask) else ask() })
            }
            // The document's own local file (PageCache.localFile), as the cloud branch below reads it.
            action == SheetAction.DOWNLOAD -> subscribeSingle(document().scope.get<PageCache>().localFile(documentId.value)) { file ->
                downloadRequests.value = ActionHandlingResult.DownloadFile(file, "${name ?: documentId.value}.pdf")
            }
            action is CloudProvider -> {
                // The cloud gets a copy of the document's file under the document's name.
                val shownName = name ?: documentItems.value?.documents?.firstOrNull { it.id == documentId }?.name ?: documentId.value
                val copy = document().scope.get<PageCache>().localFile(documentId.value)
                    .map { it.copyTo(File(context.cacheDir, "${shownName.replace('/', '_')}.pdf"), overwrite = true) }
                subscribeSingle(copy) { uploadRequests.value = ActionHandlingResult.UploadFile(it, action) }
            }
        }
    }

    /** A document made on this device: its fields and tools stored, its pages as edited written into its file under [name]. */
    private fun storeCreated(documents: List<DocumentId>, name: String) =
        document().save(documents).andThen(document().scope.get<PdfDocumentCreator>().createPdfWithFallback(documents.first().value, name))

    /**
     * The save is done: the editor leaves along the route of the save action's handler
     * (DocumentGroupDispatcher: SheetActionHandler, ReviewResultProvider), back to the documents,
     * or to the plans screen when DocumentEditGuard counts the fifth created document without a plan.
     */
    fun onSaved(documents: List<DocumentId>) {
        val save = document().scope.get<DocumentGroupDispatcher>().dispatchGroups(EditorActionData(SheetAction.SAVE, documents, null, documents.first()))
        subscribeSingle(save) { result -> (result as? DocumentAction.OpenRoute)?.let { editorResults.value = DocumentMode.Route(it.route) } }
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
                val target = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), result.fileName.replace('/', '_'))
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

    /**
     * The page menu's actions as the app's mode delegates give them: EDIT's from SessionActionsBuilder
     * (the session's toggles; page tools for a document made on this device, rotate and crop off on a
     * page with fields), SIGN's from SheetActionsProvider (the signing toggles); VIEW has none.
     */
    fun onDocumentMenuOpened(currentPage: Int, documents: List<DocumentId>, pageCount: Int, hasChanges: Boolean) {
        this.pageCount = pageCount
        val scope = document().scope
        val settings = scope.get<SessionSettingsStore>().getSettings()
        val actions = when (editorMode) {
            EditorMode.EDIT -> scope.get<SessionActionsBuilder>().actionsFor(settings, documents, currentPage)
            EditorMode.SIGN -> get<AccessScopeSource>().fetchPermissions().flatMap { scope.get<SheetActionsProvider>().actionsFor(settings, documents, it) }
            EditorMode.VIEW -> io.reactivex.Single.just(emptyList())
        }
        subscribeSingle(actions) { documentMenuState.value = DocumentMenuStateFactory(currentPage)(emptyList(), it, emptyList()) }
    }

    /** The page menu covers the page: pending dialog requests are dropped so they don't show over it. */
    fun onMenuShown() {
        pendingConfirmation.value = null
        infoDialogRequests.value = null
    }

    /** Asks the screen to hand [page] to the crop screen; the page changes once the crop is back ([onPageCropped]). */
    fun cropPage(page: Int) {
        pageCropRequests.value = page
    }

    fun onPageCropped() {
        hasChanges = true
    }

    fun trackEvent(event: AnalyticsEvent) {
        android.util.Log.i("EditorViewModel", "event ${event.name}")
    }

    private fun updateProgress() {
        val required = runCatching { requiredFields() }.getOrDefault(emptyList())
        fieldsProgress.value = FieldsProgress(required.size, required.count { isFilled(it) })
    }

    // ---- DocumentUpdater: the editor scope's components hand their element changes here ----

    override fun onAnnotateSelected() = Unit

    override fun onItemSelected(item: InstrumentBarItem) = Unit

    override fun onTextTypeChosen() = Unit

    override fun update(element: PageElement<*>) = document().put(element)

    override fun updateDocument(element: PageElement<*>) = document().put(element)

    override fun updateField(element: PageElement<*>) {
        document().put(element)
        onValuesChanged()
    }

    override fun syncField(element: PageElement<*>) = document().put(element)

    override fun markChanged(element: PageElement<*>) {
        hasChanges = true
    }

    override fun startEditing(element: PageElement<*>) = Unit

    override fun finishEditing(element: PageElement<*>) = Unit

    override fun onTextCleared(element: PageElement<*>) = Unit

    override fun markSent(documentId: String) = Unit

    private companion object {
        val SAVE_ACTIONS = setOf(SheetAction.SAVE, SheetAction.SAVE_CHANGES)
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
