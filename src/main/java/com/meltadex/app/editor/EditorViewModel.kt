/*
 * Runs a document editor screen. UI calls and render-layer element events go to the
 * EditorStateDelegate, which returns EditorEffect values. handleEffect turns each effect into a
 * PageCommand for the PageRepository, a mode change for the ModeStore, or a value on a LiveData or
 * request stream that the view observes. currentSelection holds the element last chosen by a
 * select, tool or field-selected effect, and the image, text, date and attachment handlers act
 * only when it holds a field of the matching value kind. Signing picks a route from the kiosk and
 * payment flags, then saves, submits and resolves a follow-up DocumentAction, which dispatchEvent
 * splits into navigation, cloud download or export events.
 */
package com.meltadex.app.editor

import analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Size
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.meltadex.android.R
import com.meltadex.app.actions.SheetAction
import com.meltadex.app.app.exceptions.DownloadFileException
import com.meltadex.app.editor.view.instrument_bar.InstrumentBarItem
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.document.PaymentRequestData
import com.meltadex.network.responses.document.Sign
import com.meltadex.network.responses.document.fields.FieldType
import app.editor.signing.ConsentState
import app.document4.DocumentAction
import documentactions.OfflineAction
import app.document4.SignToolData
import app.folders3.DocumentId
import app.documentactions.DocumentUpdater
import downloads.DownloadInterruptedException
import ea0.c_2
import editevents.ElementChangedEvent
import editevents.ElementEvent
import app.render.ElementListener
import editevents.ElementSelectedEvent
import app.editor.limit.DocumentEditGuard
import editorconfig.EditorConfig
import editor.feature.EditorContent
import editor.feature.EditorStateDelegate
import editor.feature.ItemsState
import editordata.isEditing
import editordata.isFilling
import editordata.isPlacing
import editorinput.EditorInput
import editormode.EditorMode
import editormode.ModeStore
import editresults.PendingResults
import effects.AddElementEffect
import effects.AddElementsEffect
import effects.CompositeEffect
import effects.EditorEffect
import effects.FieldEffect
import effects.FieldSelectedEffect
import effects.InputEffect
import effects.InstrumentBarEffect
import effects.ModeEffect
import effects.MultiSelectEffect
import effects.NavigateEffect
import effects.NoEffect
import effects.OpenElementEffect
import effects.SelectEffect
import effects.ShowAndApplyEffect
import effects.ShowElementEffect
import effects.ToolFieldEffect
import effects.UpdateElementEffect
import elements.AttachmentFieldValue
import elements.ElementContent
import elements.FieldContent
import elements.FieldValue
import elements.GroupContent
import elements.ImageFieldValue
import app.editor.field.PageElement
import elements.RadioOption
import elements.TextFieldValue
import app.editor.field.TextSource
import elements.castToTool
import f90.b_2
import f90.m_2
import f90.s
import f90.z
import document.actions.ChoiceItem
import dalvotra.ChoiceTarget
import dalvotra.DocumentMenuState
import dalvotra.FieldRecord
import fieldinput.AttachmentSource
import fieldinput.FieldInput
import fieldrecords.FieldEntry
import fieldrecords.FieldHeader
import fieldtypes.toFieldType
import imageinput.ImageUpload
import images.PickedImage
import instrumentbar.InstrumentBarData
import instrumentbar.InstrumentSelection
import instrumentbar.toInstrumentBarItem
import java.util.concurrent.TimeUnit
import app.datepicker.DoneData
import app.datepicker.KioskDialogPresenter
import app.datepicker.WelcomeData
import app.kiosk3.KioskSettings
import messages.UiMessage
import navigation.NavigationRequest
import app.editor.signing.NavigationResolver
import navigation.NavigationTarget
import pagecommands.PageCommand
import app.instrument.PageRepository
import pagecommands.toPageCommand
import payments.PaymentRoute
import placement.Placement
import previewitems.PreviewItem
import app.editor.sync.Releasable
import app.route2.BackRoute
import scaling.ElementScaler
import app.picker.ActionDescriptor
import sheetactions.SheetItem
import app.picker.ToggleItem
import app.editor.sheet.SheetActionOutcome
import sizing.InviteStatusPair
import textinput.TextInputResult
import app.editor.geometry.ClickedPoint
import textstyle.TextStyle
import app.editor.resize.SignatureStateTracker
import tracking.TrackedImage

// EditorViewModel class that handles all editor-related operations
class EditorViewModel(
    private val documentRepository: EditorStateDelegate,
    private val commandDispatcher: PageRepository,
    private val sheetController: ModeStore,
    private val fieldProcessor: ElementScaler,
    private val instrumentResolver: NavigationResolver,
    private val resourceProvider: DocumentEditGuard,
    private val viewStateProvider: KioskDialogPresenter,
    private val delegate: DocumentUpdater,
    private val disposables5: Releasable,
) : BaseViewModel(),
        ElementListener,
        DocumentUpdater by delegate {

    /**
     * Content stream built by the first getDocumentsStream call and reused afterwards. It is never
     * reset, so a later call with a different document list still receives this first stream.
     */
    private var documentsCache: z<EditorContent>? = null
    /**
     * Last selected element together with its mode flags (isFilling, isEditing, isPlacing). The
     * result handlers read it to pick the target field and the tracking calls to make. While it is
     * null, those handlers do nothing.
     */
    private var currentSelection: EditorDataState? = null
    /**
     * Radio group element taken from the latest FieldEffect.Group handled in handleFieldEffect.
     */
    private var pendingResult: PageElement<GroupContent<RadioOption>>? = null

    /**
     * LiveData outputs the view reads through the getters below. Those set with setValue must be
     * written on the main thread, which LiveData enforces; those written with postValue may be set
     * from any thread.
     */
    private val editorState = MutableLiveData<ItemsState>()
    private val resultState = MutableLiveData<DocumentMenuState>()
    private val exitEvents = MutableLiveData<EditorEvent>()
    private val closeEvents = MutableLiveData<EditorEvent>()
    private val refreshEvents = MutableLiveData<Unit>()
    private val dialogState = MutableLiveData<EditorResult>()
    private val downloadEvents = MutableLiveData<DocumentAction.OpenCloud>()
    private val sheetState = MutableLiveData<EditorMode>()
    private val sizeState = MutableLiveData<InviteStatusPair>()
    private val saveEvents = MutableLiveData<Unit>()
    private val exitKioskEvents = MutableLiveData<Unit>()
    private val completionEvents = MutableLiveData<Unit>()
    private val navigationState = MutableLiveData<NavigationTarget.Page>()
    private val itemEvents = MutableLiveData<SheetActionOutcome>()
    private val fieldEvents = MutableLiveData<ConsentState>()
    private val eventState = MutableLiveData<EditorSummary>()
    private val actionEvents = MutableLiveData<ActionDescriptor>()
    private val dialogEvents = MutableLiveData<EditorResult>()
    private val actionResults = MutableLiveData<DocumentAction.Export>()
    private val instrumentBarState = MutableLiveData<InstrumentBarData>()
    /**
     * Request streams typed with c_2.X0. The handlers below call d on them with each new value,
     * and the view reads them through the matching getters such as getFieldRequests.
     */
    private val selectionRequests = c_2.X0<FieldEffect>()
    private val fieldRequests = c_2.X0<ChoiceItem>()
    private val actionRequests = c_2.X0<SignToolData>()
    private val signRequests = c_2.X0<Sign>()
    private val uriRequests = c_2.X0<Uri>()
    private val attachmentRequests = c_2.X0<ImageSource>()
    private val editorActions = c_2.X0<FieldEffect.Action>()
    /**
     * Mode that was shown before the latest change seen by observeSheetState. It stays Default
     * until a second mode arrives, because the first change finds sheetState empty.
     */
    private var currentSheet: EditorMode = EditorMode.Default
    private val documentInfo = MutableLiveData<KioskSettings>()
    /**
     * Built on the same DocumentUpdater this class delegates to; handleEffect passes every effect
     * to it before dispatching.
     */
    private val actionHandler = SignatureStateTracker(delegate)
    private val searchRequests = c_2.X0<Unit>()
    private val pageNumberRequests = c_2.X0<Int>()

    init {
        // requestSearch feeds this chain, which passes through a 300 ms step before loadSummary is
        // called. The resulting summaries are set on eventState, so observers of getEventState see
        // them.
        searchRequests
            .G0(300L, TimeUnit.MILLISECONDS)
            .V { documentRepository.loadSummary() }
            .subscribeObservable(eventState::setValue)
    }

    /**
     * Loads the payment request for one document and passes a PaymentRoute built from it to
     * navigate. The chain is returned so startSigningMode can subscribe to it with its error
     * handler.
     */
    private fun requestPaymentData(documentId: String): b_2 =
        documentRepository.loadPaymentRequest(documentId)
            .u { data: PaymentRequestData -> navigate(PaymentRoute(data)) }
            .E()

    /**
     * Splits a resolved DocumentAction across three LiveData. A route goes to dialogState as
     * EditorResult.Navigate, a cloud open goes to downloadEvents, and an export goes to
     * actionResults; any other kind is dropped. postValue lets this run from callbacks on any
     * thread.
     */
    private fun dispatchEvent(action: DocumentAction) {
        if (action is DocumentAction.OpenRoute) {
            dialogState.postValue(EditorResult.Navigate(action.route))
        } else if (action is DocumentAction.OpenCloud) {
            downloadEvents.postValue(action)
        } else if (action is DocumentAction.Export) {
            actionResults.postValue(action)
        }
    }

    private fun forwardField(element: PageElement<out ElementContent>) {
        // Asks the page layer to show the element through a Show command. Show effects, tool
        // effects and field-selected effects all come through here.
        commandDispatcher.dispatch(PageCommand.Show(element))
    }

    private fun selectElements(effect: MultiSelectEffect) {
        commandDispatcher.dispatch(effect.toPageCommand())
    }

    /**
     * Shows the element first, then handles the nested effect, in that order.
     */
    private fun handleShowAndApply(effect: ShowAndApplyEffect) {
        forwardField(effect.element)
        handleEffect(effect.effect)
    }

    /**
     * Interrupted or file-level download failures get the error_downloading_document message, and
     * any other error gets cannot_download_document. In both cases a BackRoute is then dispatched
     * through dialogState.
     */
    private fun handleDownloadError(e: Throwable) {
        if (e is DownloadInterruptedException || e is DownloadFileException) {
            showMessage(UiMessage.Resource(R.string.error_downloading_document))
        } else {
            showMessage(UiMessage.Resource(R.string.cannot_download_document))
        }

        dispatchEvent(DocumentAction.OpenRoute(BackRoute()))
    }

    private fun loadNavigationInfo(documents: List<DocumentId>): m_2<NavigationTarget.Page> =
        documentRepository.loadNavigationInfo(documents.first().id)

    /**
     * Central dispatcher for effects returned by the delegate. Each effect is first given to
     * actionHandler, then matched against the branches in order, and the first match wins.
     * CompositeEffect, ModeEffect.next, ShowAndApplyEffect and nested field effects call back into
     * this method, so inner effects are tracked and dispatched as well. NoEffect and unmatched
     * kinds do nothing beyond the tracking call.
     */
    private fun handleEffect(effect: EditorEffect) {
        actionHandler.track(effect)
        if (effect is AddElementEffect) {
            addElement(effect.element)
        } else if (effect is OpenElementEffect) {
            handleSelection(effect.elementId, effect.documentId)
        } else if (effect is FieldEffect) {
            handleFieldEffect(effect)
        } else if (effect is ShowElementEffect) {
            forwardField(effect.element)
        } else if (effect is SelectEffect) {
            handleSelect(effect)
        } else if (effect is MultiSelectEffect) {
            selectElements(effect)
        } else if (effect is UpdateElementEffect) {
            updateElement(effect)
        } else if (effect is AddElementsEffect) {
            handleBatchElements(effect)
        } else if (effect is ModeEffect) {
            handleModeEffect(effect)
        } else if (effect is CompositeEffect) {
            // Children run in list order, each through the full dispatcher, including its own
            // tracking.
            for (nested in effect.effects) {
                handleEffect(nested)
            }
        } else if (effect is ShowAndApplyEffect) {
            handleShowAndApply(effect)
        } else if (effect !is NoEffect) {
            if (effect is InstrumentBarEffect) {
                // Posted so that currentInstrument and the observers of getInstrumentBarState see
                // the new bar data.
                instrumentBarState.postValue(effect.data)
            } else if (effect is NavigateEffect) {
                navigate(effect.route)
            }
        }

        // Field effects are tracked after they are dispatched, once handleFieldEffect has updated
        // currentSelection.
        if (effect is FieldEffect) {
            trackFieldEffect(effect)
        }
    }

    /**
     * Returns the bar item for the instrument in the last bar data, or null when no data exists or
     * the data holds no instrument. It reads value, which does not reflect a postValue until the
     * main thread has run that post.
     */
    private fun currentInstrument(): InstrumentBarItem? {
        val value = instrumentBarState.value
        if (value != null) {
            val instrument = value.instrument
            if (instrument != null) {
                return instrument.toInstrumentBarItem()
            }
        }
        return null
    }

    private fun handleSelect(effect: SelectEffect) {
        // Selects the element within its group on the page and records both as a CombinedState.
        // The follow-up field effect is then sent to selectionRequests, where watchEditorActions
        // filters it.
        commandDispatcher.dispatch(PageCommand.select(effect.element, effect.group))
        currentSelection = EditorDataState.CombinedState(effect.group, effect.element)
        selectionRequests.d(effect.fieldEffect)
    }

    private fun handleModeEffect(effect: ModeEffect) {
        // The mode is set before next is handled, so the chained effect runs under the new mode.
        sheetController.setMode(effect.mode)
        val next = effect.next
        if (next != null) {
            handleEffect(next)
        }
    }

    // Drops an input that was cancelled: a field holding a value is cleared, otherwise the element is opened again
    private fun cancelInput(element: PageElement<out FieldContent<out FieldValue>>) {
        if (element.content.hasValue) {
            // Clearing returns an effect, which goes back through handleEffect.
            documentRepository.fields()
                .clearField(element)
                .subscribeSingle(::handleEffect)
        } else {
            // With no value there is nothing to clear, so the view only scrolls to the element by
            // its id and document id.
            handleSelection(element.id, element.documentId)
        }
    }

    /**
     * When offline signing is enabled, chains saveChanges, syncOffline and queueOfflineAction, and
     * the resulting DocumentAction goes to dispatchEvent. The OfflineAction takes the first
     * document's id, so documents must not be empty.
     */
    private fun startOfflineSign(documents: List<DocumentId>, s: String?, action: ActionDescriptor): b_2 {
        val offlineAction = OfflineAction(action, documents, s, documents.first().id)
        return documentRepository.isOfflineEnabled().z { isOffline: Boolean ->
            if (isOffline) {
                documentRepository.saveChanges(documents)
                    .d(documentRepository.syncOffline(documents, s))
                    .g(documentRepository.queueOfflineAction(offlineAction))
                    .u { result: DocumentAction -> dispatchEvent(result) }
                    .E()
            } else {
                // Without offline support, the view receives the action descriptor through
                // actionEvents, and b_2.i() is returned to the caller in its place.
                getActionEvents().postValue(action)
                b_2.i()
            }
        }
    }

    /**
     * Saves the documents, then submits them with the action and the optional s. Analytics records
     * a successful finish using the first ids of the result and the input. resolveNextAction then
     * supplies the follow-up, which is tracked and sent to dispatchEvent. Errors are printed
     * inside the chain, and callers also pass handleError when they subscribe.
     */
    private fun startSubmitFlow(documents: List<DocumentId>, action: ActionDescriptor, s: String?): b_2 =
        documentRepository.saveChanges(documents)
            .g(documentRepository.submit(documents, action, s))
            .u { result: List<DocumentId> ->
                AnalyticsTracker.getInstance().track(mapOf("finishedProperty" to "successful"))
                // Both the result and documents must be non-empty, since first() throws on an
                // empty list.
                trackDocumentFinished(result.first().id, documents.first().id)
            }
            .y { result: List<DocumentId> -> documentRepository.resolveNextAction(result, action, s) }
            .u { result: DocumentAction ->
                trackActionCompleted(action)
                dispatchEvent(result)
            }
            .s { error: Throwable -> error.printStackTrace() }
            .E()

    /**
     * Posts a save event when the content grows in a direction auto-scroll may follow. Growth in
     * first counts only if horizontal scrolling is not locked, while growth in second always
     * counts when auto-scroll is on. With horizontal lock on, previous (100, 200) and current
     * (120, 200) post nothing, but current (100, 250) posts one event.
     */
    private fun handleSizeChange(previous: InviteStatusPair, current: InviteStatusPair) {
        val autoScroll = getEditorConfig().autoScrollEnabled()
        val canScrollHorizontally = !getEditorConfig().horizontalLocked()
        val widthGrew = previous.first < current.first
        val heightGrew = previous.second < current.second
        if ((canScrollHorizontally && autoScroll && widthGrew) || (autoScroll && heightGrew)) {
            saveEvents.postValue(Unit)
        }
    }

    private fun updateElement(effect: UpdateElementEffect) {
        // Sends the element's new frame, document id and page together as one Update command.
        commandDispatcher.dispatch(
            PageCommand.Update(effect.element, effect.frame, effect.documentId, effect.page),
        )
    }

    private fun handleBatchElements(effect: AddElementsEffect) {
        // All new elements reach the page layer as one Batch of Add commands rather than one
        // dispatch per element.
        val list = effect.elements.map { PageCommand.Add(it) }
        commandDispatcher.dispatch(
            PageCommand.Batch(list),
        )
    }

    private fun loadFieldRecords(list: List<FieldEntry>): z<List<FieldRecord>> =
        documentRepository.loadFieldRecords(list)

    private fun handleSheetAction(item: ToggleItem) {
        val action = item.action
        // These six preference toggles are applied through applyToggle on the repository.
        if (action == SheetAction.USE_SAVED_SIGNATURES ||
            action == SheetAction.FOCUS_NEXT_FIELD ||
            action == SheetAction.REQUIRED_FIELDS_ONLY ||
            action == SheetAction.AUTO_FILL_FIELDS ||
            action == SheetAction.LONG_FORM_DATE ||
            action == SheetAction.BLACK_N_WHITE_IMAGES
        ) {
            documentRepository.applyToggle(item)
        } else if (action == SheetAction.MAKE_AVAILABLE_OFFLINE) {
            TODO("Add with new sync if needed")
        }
    }

    /**
     * Builds the content stream once, with L() and h() applied, and caches it. Every later call
     * returns that same object, whatever documents are passed.
     */
    private fun getDocumentsStream(documents: List<DocumentId>): z<EditorContent> {
        var cache = documentsCache
        if (cache == null) {
            cache = documentRepository.loadContent(documents).L().h()
            documentsCache = cache
        }
        return cache
    }

    /**
     * A tool effect shows the element and, when castToTool succeeds, makes it the PrimaryState
     * selection. A field-selected effect makes it the SecondaryState selection before showing it.
     * The Group and Nested checks are separate ifs, so one effect can match several branches.
     * Every field effect ends up in selectionRequests.
     */
    private fun handleFieldEffect(effect: FieldEffect) {
        if (effect is ToolFieldEffect) {
            forwardField(effect.element)
            val tool = castToTool(effect.element)
            if (tool != null) {
                currentSelection = EditorDataState.PrimaryState(tool)
            }
        } else if (effect is FieldSelectedEffect) {
            currentSelection = EditorDataState.SecondaryState(effect.element)
            forwardField(effect.element)
        }

        if (effect is FieldEffect.Group) {
            pendingResult = effect.element
        }

        if (effect is FieldEffect.Nested) {
            // The inner effect is tracked and dispatched before this outer effect reaches
            // selectionRequests.
            handleEffect(effect.effect)
        }

        selectionRequests.d(effect)
    }

    /**
     * Starts a kiosk session for the first document. The block passed to n refreshes the
     * repository and posts a completion event.
     */
    private fun startKioskFlow(documents: List<DocumentId>): b_2 =
        documentRepository.startKioskSession(documents.first().id).n {
            documentRepository.refresh()
            completionEvents.postValue(Unit)
        }

    private fun addElement(element: PageElement<out ElementContent>) {
        commandDispatcher.dispatch(PageCommand.Add(element))
    }

    private fun loadActionItems(page: Int, documents: List<DocumentId>): z<List<SheetItem>> =
        documentRepository.loadActionItems(page, documents)

    fun getExitKioskEvents(): MutableLiveData<Unit> = exitKioskEvents

    fun tryFinishLoading() {
        documentRepository.editor().finishLoading()
    }

    fun getWelcomeState(): LiveData<WelcomeData> = viewStateProvider.welcomeState()

    fun emitEditorAction(action: FieldEffect.Action) {
        editorActions.d(action)
    }

    fun getPageNumberRequests(): c_2<Int> = pageNumberRequests

    fun requestSearch() {
        // Each call adds one Unit request to the search chain set up in init.
        searchRequests.d(Unit)
    }

    /**
     * An empty id list returns early, so no removal and no refresh happen. Otherwise list1 must be
     * non-empty, because its first id names the document.
     */
    fun removeFields(list: List<Int>, list1: List<DocumentId>) {
        if (list.isEmpty()) {
            return
        }

        val s1 = list1.first().id
        documentRepository.editor()
            .removeFields(
                s1,
                list,
            ).subscribeSingle { effect: EditorEffect ->
                handleEffect(effect)
                // Set with setValue after the effect is handled, so this callback has to run on
                // the main thread.
                getRefreshEvents().value = Unit
            }
    }

    fun getErrorStream(list: List<DocumentId>): s<UiMessage> =
        documentRepository.observeMessages(list)

    fun observeIsRegularMode(): z<Boolean> =
        documentRepository.isKioskMode().G { isKiosk: Boolean -> !isKiosk }

    fun applyInstrument(selection: InstrumentSelection) {
        documentRepository.editor()
            .applyInstrument(selection)
            .subscribeSingle(::handleEffect)
    }

    fun applyDefaultEffect() {
        handleEffect(documentRepository.editor().defaultEffect())
    }

    fun exportDocument(action: DocumentAction.Export) {
        // The export result is dispatched first and the export tracked second. Failures go to
        // handleDownloadError, which shows a message and routes back.
        documentRepository.export(action)
            .u { result: DocumentAction ->
                dispatchEvent(result)
                trackExport(action)
            }
            .subscribeWithHandlers(onError = ::handleDownloadError)
    }

    fun applyEditorInput(input: EditorInput) {
        documentRepository.applyEditorInput(input)
            .subscribeSingle(::handleEffect)
    }

    /**
     * Scrolls the page layer to an element. Callers pass the element id as s1 and the document id
     * as s2.
     */
    fun handleSelection(s1: String, s2: String) {
        commandDispatcher.dispatch(PageCommand.ScrollTo(s1, s2))
    }

    fun dispatchGroupedSelection(
        element: PageElement<GroupContent<RadioOption>>,
        list: List<PageElement<GroupContent<RadioOption>>>,
    ) {
        commandDispatcher.dispatch(PageCommand.selectGroup(element, list))
    }

    fun emitSelection(target: ChoiceTarget, flag: Boolean) {
        // Wraps target and flag into a ChoiceItem for observers of getFieldRequests.
        fieldRequests.d(ChoiceItem(target, flag))
    }

    fun resolveInstrument(request: NavigationRequest, i: Int): NavigationResolver.Result? {
        return instrumentResolver.resolve(request, i)
    }

    fun getEventState(): MutableLiveData<EditorSummary> = eventState

    fun getUriStream(): z<Uri> = documentRepository.loadShareUri()

    fun getSavingStream(): z<Boolean> = documentRepository.isSaved()

    fun applyNewImage(image: PickedImage, size: Size) {
        // insertImage returns its effect directly, and the effect is handled at once.
        handleEffect(documentRepository.editor().insertImage(image, size))
    }

    fun isKioskStepVisible(step: Int, s: String): LiveData<Boolean> =
        viewStateProvider.isStepVisible(step, s)

    fun getDoneState(): LiveData<DoneData> = viewStateProvider.doneState()

    /**
     * Keeps currentSheet one step behind sheetState by saving the old value, or Default if there
     * is none, before each new mode is set. With modes A then B, currentSheet is Default after A
     * and A after B. Each call adds another subscription, and setValue requires the main thread.
     */
    fun observeSheetState() {
        sheetController.observeMode().subscribeObservable { mode: EditorMode ->
            val value = getSheetState().value
            currentSheet = value ?: EditorMode.Default
            getSheetState().value = mode
        }
    }

    fun getInstrumentBarState(): MutableLiveData<InstrumentBarData> = instrumentBarState

    fun hasNoSelection(): Boolean = commandDispatcher.getSelectedElements().isEmpty()

    fun requestPage(page: Int) {
        // The page Uri goes to uriRequests; only a success handler is passed.
        documentRepository.editor()
            .loadPageUri(page)
            .subscribeWithHandlers({ uri: Uri -> uriRequests.d(uri) })
    }

    fun getSheetState(): MutableLiveData<EditorMode> = sheetState

    fun handleInputEffect(effect: InputEffect) {
        // Action inputs send their SignToolData to actionRequests, and signatures go to
        // signRequests. Any other InputEffect kind is ignored.
        if (effect is InputEffect.Action) {
            actionRequests.d(effect.data)
        } else if (effect is InputEffect.Signature) {
            signRequests.d(effect.sign)
        }
    }

    fun applyFieldEffect(effect: FieldEffect.Apply) {
        handleEffect(effect)
    }

    fun getSizeState(): MutableLiveData<InviteStatusPair> = sizeState

    fun showConsent(s: String, source: TextSource) {
        // Uses setValue, so it must be called on the main thread.
        fieldEvents.value = ConsentState(s, source)
    }

    fun saveDocuments(list: List<DocumentId>, flag: Boolean) {
        documentRepository.saveDocuments(list, flag)
            .subscribeCompletable()
    }

    fun getSaveEvents(): MutableLiveData<Unit> = saveEvents

    fun applyTrackedImage(page: Int, image: TrackedImage, size: Size) {
        documentRepository.applyTrackedImage(page, image, size)
            .subscribeSingle(::handleEffect)
    }

    fun setMode(mode: EditorMode) {
        sheetController.setMode(mode)
    }

    fun getDocumentInfoLiveData(): LiveData<KioskSettings> {
        // Loads kiosk settings only while documentInfo is empty. Calls made before the first load
        // finishes each start another load, because the value stays null until then.
        if (documentInfo.value == null) {
            documentRepository.fields()
                .loadKioskSettings()
                .subscribeSingle(documentInfo::setValue)
        }
        return documentInfo
    }

    @Suppress("UNCHECKED_CAST")
    fun handleImageResult(isSuccess: Boolean, uri: Uri?, source: ImageSource) {
        val selection = currentSelection
        val candidate = selection?.element
        var element: PageElement<FieldContent<FieldValue>>? = null
        if (candidate != null && candidate.content is FieldContent<*> &&
            (candidate.content as FieldContent<*>).value is ImageFieldValue
        ) {
            // Unchecked cast: the checks above prove only that the content is some FieldContent
            // holding an ImageFieldValue.
            element = candidate as PageElement<FieldContent<FieldValue>>
        }
        if (selection != null && element != null) {
            if (isSuccess && uri != null) {
                val upload = ImageUpload(uri, source)
                // isFilling and isEditing are checked separately, so a selection in both states
                // records both events.
                if (selection.isFilling()) {
                    trackFieldStarted(element)
                }
                if (selection.isEditing()) {
                    trackFieldChanged(element)
                }
                documentRepository.saveImage(upload)
                    .G { image -> FieldInput.Image(image, element, selection.isPlacing()) }
                    .y { input: FieldInput.Image -> documentRepository.applyFieldInput(input) }
                    .subscribeWithHandlers(::handleEffect)
            } else if (selection.isPlacing()) {
                cancelInput(element)
            }
        }
    }

    fun applyPendingResult(): Boolean {
        // Returns false when a pending effect was found and handled, and true when nothing was
        // pending.
        val state = documentRepository.editor().pendingResult()
        return when (state) {
            is PendingResults.State.Effect -> {
                handleEffect(state.effect)
                false
            }
            is PendingResults.State.Empty -> true
        }
    }

    fun getAttachmentRequests(): c_2<ImageSource> = attachmentRequests

    fun clearImage(element: PageElement<FieldContent<ImageFieldValue>>) {
        documentRepository.fields()
            .clearImage(element)
            .subscribeWithHandlers(::handleEffect)
    }

    fun getDownloadEvents(): MutableLiveData<DocumentAction.OpenCloud> = downloadEvents

    @Suppress("UNCHECKED_CAST")
    fun handleImageSourceSelection(item: SheetItem?) {
        val selection = currentSelection
        val candidate = selection?.element
        var element: PageElement<FieldContent<FieldValue>>? = null
        if (candidate != null && candidate.content is FieldContent<*> &&
            (candidate.content as FieldContent<*>).value is ImageFieldValue
        ) {
            element = candidate as PageElement<FieldContent<FieldValue>>
        }
        if (selection != null && element != null) {
            if (item != null) {
                attachmentRequests.d(ImageSource.from(item))
            } else if (selection.isFilling()) {
                cancelInput(element)
            }
        }
    }

    fun getNavigationState(): MutableLiveData<NavigationTarget.Page> = navigationState

    @Suppress("UNCHECKED_CAST")
    fun applyNumericValue(value: Long?) {
        val selection = currentSelection
        var element = selection?.element
        if (element == null || element.content !is FieldContent<*> ||
            (element.content as FieldContent<*>).value !is TextFieldValue
        ) {
            element = null
        }
        if (selection != null && element != null) {
            val field = element as PageElement<FieldContent<FieldValue>>
            if (value != null) {
                val input = FieldInput.Date(value, field, selection.isPlacing())
                if (selection.isFilling()) {
                    trackFieldStarted(field)
                }
                val textValue = field.content.value as? TextFieldValue
                // Only a DateText source carries a previous timestamp; any other source gives
                // null.
                val dateSource = textValue?.source as? TextSource.DateText
                val previous: Long? = dateSource?.timestamp
                if (selection.isEditing() && previous != value) {
                    trackFieldChanged(field)
                }
                documentRepository.applyFieldInput(input)
                    .subscribeSingle(::handleEffect)
                trackDateField(field as PageElement<FieldContent<TextFieldValue>>)
            } else if (selection.isFilling()) {
                cancelInput(field)
            }
        }
    }

    fun getEditorActions(): c_2<FieldEffect.Action> = editorActions

    /**
     * Builds the DocumentMenuState for one page from three inputs: field summaries for the
     * headers, sheet action items, and field records for the entries. The state is set on
     * resultState with setValue.
     */
    fun loadEditorContent(page: Int, documents: List<DocumentId>, headers: List<FieldHeader>, entries: List<FieldEntry>) {
        // The three loads are each subscribed on da0.a_2.c() and combined into one
        // DocumentMenuState once all three have a value.
        val summaries = documentRepository.loadFieldSummaries(headers).T(da0.a_2.c())
        val actionItems: z<List<SheetItem>> = loadActionItems(page, documents).T(da0.a_2.c())
        val records: z<List<FieldRecord>> = loadFieldRecords(entries).T(da0.a_2.c())
        z.c0(summaries, actionItems, records) { first, second, third ->
            DocumentMenuState(page, first, second, third)
        }.subscribeSingle(resultState::setValue)
    }

    fun getItemEvents(): MutableLiveData<SheetActionOutcome> = itemEvents

    fun getExitEvents(): MutableLiveData<EditorEvent> = exitEvents

    fun handleSheetItem(item: SheetItem, documents: List<DocumentId>) {
        // The selection is tracked with the first document id before the item is applied, and the
        // outcome is set on itemEvents.
        trackActionSelected(item.action, documents.first().id)
        documentRepository.applySheetItem(item)
            .subscribeSingle(itemEvents::setValue)
    }

    fun getActionResults(): MutableLiveData<DocumentAction.Export> = actionResults

    @Suppress("UNCHECKED_CAST")
    fun applyTextInput(result: TextInputResult, style: TextStyle) {
        val selection = currentSelection
        var element = selection?.element
        if (element == null || element.content !is FieldContent<*> ||
            (element.content as FieldContent<*>).value !is TextFieldValue
        ) {
            element = null
        }
        if (selection != null && element != null) {
            val field = element as PageElement<FieldContent<FieldValue>>
            if (result is TextInputResult.Entered) {
                val input = FieldInput.Text(result.text, field, style, isPlacing = selection.isPlacing())
                if (selection.isFilling()) {
                    trackFieldStarted(field)
                }
                val textValue = field.content.value as? TextFieldValue
                val previous = textValue?.source?.text.orEmpty()
                if (selection.isEditing() && previous != result.text) {
                    trackFieldChanged(field)
                }
                documentRepository.applyFieldInput(input)
                    .subscribeSingle(::handleEffect)
            } else if (selection.isFilling()) {
                cancelInput(field)
            }
        }
    }

    fun getDialogEvents(): MutableLiveData<EditorResult> = dialogEvents

    fun getDialogState(): MutableLiveData<EditorResult> = dialogState

    fun loadDocuments(documents: List<DocumentId>) {
        // Starts the edit guard's prepare step alongside the content load.
        resourceProvider.prepare().subscribeCompletable()
        // On content, the items state and pages are set and the opening is tracked, then size
        // observation starts. Each emission of the content stream starts another size
        // subscription.
        getDocumentsStream(documents).subscribeWithHandlers({ content: EditorContent ->
            getEditorState().value = content.itemsState
            commandDispatcher.setContent(content.pages)
            trackDocumentsOpened(documents)
            documentRepository.observeSizes()
                .C { size: InviteStatusPair ->
                    val previous = getSizeState().value
                    // A null previous size, as on the first emission, skips the growth check.
                    if (previous != null) {
                        handleSizeChange(previous, size)
                    }
                }
                .subscribeObservable(getSizeState()::setValue)
        })
        // Navigation info for the first document is requested separately from the content and set
        // on navigationState.
        loadNavigationInfo(documents).subscribeMaybe(navigationState::setValue)
    }

    fun getFieldRequests(): c_2<ChoiceItem> = fieldRequests

    fun handleExitAction(item: SheetItem) {
        val action = item.action
        // EXIT_KIOSK fires exitKioskEvents, and ERASE_AND_RESTART sets dialogState to Cleared.
        // Both use setValue, and any other action is ignored.
        if (action == SheetAction.EXIT_KIOSK) {
            exitKioskEvents.value = Unit
        } else if (action == SheetAction.ERASE_AND_RESTART) {
            dialogState.value = EditorResult.Cleared
        }
    }

    fun getEditorState(): MutableLiveData<ItemsState> = editorState

    fun checkDocuments(list: List<DocumentId>) {
        // trackExit is called from the chain, and the prepareExit result is set on exitEvents.
        documentRepository.prepareExit(list)
            .u { trackExit() }
            .subscribeSingle(exitEvents::setValue)
    }

    fun getResultState(): MutableLiveData<DocumentMenuState> = resultState

    override fun onElementEvent(event: ElementEvent) {
        // Applies the render-layer event to the repository and handles the returned effect. The
        // block passed to q tracks selection and change events.
        documentRepository.applyElementEvent(event)
            .q {
                if (event is ElementSelectedEvent) {
                    trackElementSelected(event.element.pageElement)
                }
                if (event is ElementChangedEvent) {
                    trackElementChanged(event)
                }
            }
            .subscribeSingle(::handleEffect)
    }

    fun getActionEvents(): MutableLiveData<ActionDescriptor> = actionEvents

    fun startPreview(list: List<PreviewItem>) {
        // Combines the page layer's current selection with the given preview items.
        val list1 = commandDispatcher.getSelectedElements()
        documentRepository.editor()
            .preview(list1, list)
            .subscribeSingle(::handleEffect)
    }

    fun getUriRequests(): c_2<Uri> = uriRequests

    fun addFieldAt(list: List<DocumentId>, i: Int) {
        // Dispatches an AddField for the first document with i.
        val s1 = list.first().id
        commandDispatcher.dispatch(PageCommand.AddField(s1, i))
    }

    fun getRefreshEvents(): MutableLiveData<Unit> = refreshEvents

    fun submit(documents: List<DocumentId>, action: ActionDescriptor) {
        // Submits with no s value; errors go to handleError.
        startSubmitFlow(documents, action, null)
            .subscribeCompletableWithHandlers(onError = ::handleError)
    }

    override fun onCleared() {
        // Disposes disposables5 before calling the base onCleared.
        disposables5.dispose()
        super.onCleared()
    }

    fun getCloseEvents(): MutableLiveData<EditorEvent> = closeEvents

    /**
     * Turns a drop at point into a placement for the current instrument, or Placement.None when no
     * instrument is set. Field instruments are tracked unless their metadata type maps to
     * CALCULATED_FIELD or ENUMERATION, and tools are not tracked here. The placement, including
     * None, is always sent to placeInstrument, and its effect is handled.
     */
    fun handleInstrumentDrop(point: ClickedPoint, s: String, size: Size) {
        val item = currentInstrument()
        val placement: Placement
        if (item != null) {
            when (val type = item.type) {
                is InstrumentBarItem.Type.Field -> {
                    if ((item.type as InstrumentBarItem.Type.Field).metadataType.toFieldType() != FieldType.CALCULATED_FIELD &&
                        (item.type as InstrumentBarItem.Type.Field).metadataType.toFieldType() != FieldType.ENUMERATION
                    ) {
                        trackInstrumentUsed(item)
                    }
                }
                is InstrumentBarItem.Type.Tool -> {}
            }
            placement = Placement.AtPoint(s, point, item.type, size)
        } else {
            placement = Placement.None
        }
        documentRepository.placeInstrument(placement)
            .subscribeSingle(::handleEffect)
    }

    fun getActionRequests(): c_2<SignToolData> = actionRequests

    /**
     * Combines the kiosk and payment flags into a SendMode, with kiosk taking priority, then runs
     * the matching flow. Kiosk true with payment true gives KIOSK. Kiosk false with payment true
     * and two documents runs startSubmitFlow, while the same with one document opens the payment
     * request.
     */
    fun startSigningMode(action: ActionDescriptor, documents: List<DocumentId>, context: Context, s: String? = null) {
        documentRepository.isKioskMode()
            .f0(documentRepository.hasPaymentRequest()) { isKiosk: Boolean, hasPayment: Boolean ->
                when {
                    isKiosk -> SendMode.KIOSK
                    hasPayment -> SendMode.PAYMENT
                    else -> SendMode.NORMAL
                }
            }
            .z { mode: SendMode ->
                when (mode) {
                    SendMode.OFFLINE -> startOfflineSign(documents, s, action)
                    SendMode.KIOSK -> startKioskFlow(documents)
                    SendMode.PAYMENT -> {
                        // The payment request is opened only for a single document; with more
                        // documents, the regular submit runs.
                        if (documents.size > 1) {
                            startSubmitFlow(documents, action, s)
                        } else {
                            requestPaymentData(documents.first().id)
                        }
                    }
                    SendMode.NORMAL -> startSubmitFlow(documents, action, s)
                }
            }
            .subscribeCompletableWithHandlers(onError = ::handleError)
    }

    fun getSignRequests(): c_2<Sign> = signRequests

    fun getFieldEvents(): MutableLiveData<ConsentState> = fieldEvents

    fun observePageElements(page: Int, style: TextStyle): s<List<PageElement<*>>> =
        commandDispatcher.observeElements(page)
            .h0 { list: List<PageElement<*>> -> list.map { fieldProcessor.scale(it, style) } }

    fun prepareClose(list: List<DocumentId>) {
        // Tracks both close and exit, and sets the prepareClose result on closeEvents.
        documentRepository.prepareClose(list)
            .u {
                trackClose()
                trackExit()
            }
            .subscribeSingle(closeEvents::setValue)
    }

    fun watchEditorActions(i: Int, s: String): s<FieldEffect> {
        // Gives the view only those field effects from selectionRequests for which matches(i, s)
        // is true.
        return selectionRequests
            .J { effect: FieldEffect -> effect.matches(i, s) }
    }

    fun routeSignerAction(item: SheetItem) {
        // Only ToggleItem entries go on to handleSheetAction; other sheet items are ignored.
        if (item is ToggleItem) {
            handleSheetAction(item)
        }
    }

    /**
     * Returns the mode before the latest one, as kept by observeSheetState.
     */
    fun getCurrentSheet(): EditorMode = currentSheet

    @Suppress("UNCHECKED_CAST")
    fun handleUriResult(uri: Uri?) {
        val selection = currentSelection
        val candidate = selection?.element
        var element: PageElement<FieldContent<FieldValue>>? = null
        if (candidate != null && candidate.content is FieldContent<*> &&
            (candidate.content as FieldContent<*>).value is AttachmentFieldValue
        ) {
            element = candidate as PageElement<FieldContent<FieldValue>>
        }
        if (selection != null && element != null) {
            if (uri != null) {
                val source = AttachmentSource.FromUri(uri)
                val input = FieldInput.Attachment(source, element, selection.isEditing(), selection.isPlacing())
                if (selection.isFilling() || selection.isPlacing()) {
                    trackFieldStarted(element)
                }
                // This cast holds because the selection check above requires an
                // AttachmentFieldValue.
                documentRepository.uploadAttachment(uri, (element.content.value as AttachmentFieldValue).attachmentId)
                    .g(documentRepository.applyFieldInput(input))
                    .subscribeSingle(::handleEffect)
            } else if (selection.isPlacing()) {
                cancelInput(element)
            }
        }
    }

    fun getEditorConfig(): EditorConfig = documentRepository.config()

    @Suppress("UNCHECKED_CAST")
    fun handleIntentResult(intent: Intent?) {
        val selection = currentSelection
        var element = selection?.element
        if (element == null || element.content !is FieldContent<*> ||
            (element.content as FieldContent<*>).value !is AttachmentFieldValue
        ) {
            element = null
        }
        if (selection != null && element != null) {
            val field = element as PageElement<FieldContent<FieldValue>>
            val itemId = intent?.getStringExtra("multi_sign_item_id_key_v2").orEmpty()
            if (itemId.isNotEmpty()) {
                val source = AttachmentSource.FromItem(itemId)
                val input = FieldInput.Attachment(source, field, selection.isEditing(), selection.isPlacing())
                if (selection.isFilling() || selection.isPlacing()) {
                    trackFieldStarted(field)
                }
                documentRepository.applyFieldInput(input)
                    .subscribeSingle(::handleEffect)
            } else if (selection.isPlacing()) {
                cancelInput(field)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun applyText(text: String, inputMode: Int, size: Size, style: TextStyle) {
        val selection = currentSelection
        var element = selection?.element
        if (element == null || element.content !is FieldContent<*> ||
            (element.content as FieldContent<*>).value !is TextFieldValue
        ) {
            element = null
        }
        if (selection != null && element != null) {
            val field = element as PageElement<FieldContent<FieldValue>>
            if (text.isNotEmpty()) {
                val currentValue = field.content.value as? TextFieldValue
                if (currentValue?.source is TextSource.DateText) {
                    trackDateField(field as PageElement<FieldContent<TextFieldValue>>)
                }
                if (selection.isFilling() || selection.isPlacing()) {
                    trackFieldStarted(field)
                }
                val textValue = field.content.value as? TextFieldValue
                val previous = textValue?.source?.text.orEmpty()
                if (selection.isEditing() && previous != text) {
                    trackFieldChanged(field)
                }
                val input = FieldInput.Text(text, field, style, size, selection.isPlacing())
                documentRepository.applyFieldInput(input)
                    .subscribeSingle(::handleEffect)
            } else if (!selection.isEditing() || inputMode != 0) {
                // Placing is checked before editing, so a selection that reports both is only
                // cancelled, not tracked as cleared.
                if (selection.isPlacing() && text.isEmpty()) {
                    cancelInput(field)
                } else if (selection.isEditing() && text.isEmpty()) {
                    trackFieldCleared(field.id)
                    cancelInput(field)
                }
            }
        }
    }

    /**
     * Routes chosen in startSigningMode; its mapping yields KIOSK, PAYMENT or NORMAL from the two
     * flags.
     */
    internal enum class SendMode {
        KIOSK,
        PAYMENT,
        NORMAL,
        OFFLINE,
    }
}
