/*
 * Facade through which the editor reaches the sign, edit and view delegates. The mode, fixed at
 * construction, picks one of them for calls that differ per mode, while signing, payment,
 * attachment and upload calls always go to the sign delegate and field-source calls go to the edit
 * delegate. Other collaborators handle page previews, thumbnail rendering, PDF creation, group
 * loading and syncing. Sheet actions pass through an edit check, then feature tracking, then the
 * resolver, in that order.
 */
package editor.feature

import android.net.Uri
import android.util.Size
import app.document.actions.EditGuard
import app.document.signature.ContentSpec
import app.document4.DocumentAction
import app.document4.EditorActionData
import app.document9.OptionalPdfProvider
import app.data.PageInfo
import app.data.UploadSession
import app.editor.limit.DocumentEditorPresenter
import app.editor.pageaction.PageAction
import app.editor.pageaction.PageClickUseCase
import app.editor.resize.FitMode
import app.editor.resize.PagePlacer
import app.editor.sheet.SheetActionOutcome
import app.editor.sheet.SheetActionsResolver
import app.editor.signing.ElectronicConsentResolver
import app.editor.state.DocumentEditorViewModel
import app.editor.sync.InstrumentSyncUseCase
import app.fields.FieldReference
import app.files.FileLoader
import app.editor.field.SignatureType as LinkResolver
import app.navigation.Text2
import app.paywall2.Feature
import app.picker.ActionDescriptor
import app.picker.SheetAction2
import app.picker.ToggleItem
import app.render.ElementProvider
import app.folders3.DocumentId
import app.sheet.EditorViewModel
import app.sheet.session.SessionSetting
import subscription.sendAll
import app.util2.RxListUtils
import com.meltadex.app.actions.SheetAction
import com.meltadex.app.editor.EditorDialog
import com.meltadex.app.editor.EditorEvent
import com.meltadex.network.responses.document.PaymentRequestData
import document.actions.ElementHandler
import document.actions.ElementResult
import editor.attachment.model.Attachment2
import editor.attachment.model.ProcessedAttachment
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import dalvotra.RoleInfo
import invite.status.DocumentEvent
import pagepreview.PagePreviewItemData
import pagepreview.PagePreviewItemsFactory

class EditorStateDelegate(
    private val mode: EditorMode,
    private val signDelegate: DocumentEditorViewModel,
    private val editDelegate: DocumentEditorPresenter,
    private val viewDelegate: EditorViewModel,
    private val pagePreviewItemsFactory: PagePreviewItemsFactory,
    private val thumbnailProvider: PagePlacer,
    private val actionHandler: SheetActionsResolver,
    private val instrumentSyncUseCase: InstrumentSyncUseCase,
    private val optionalPdfProvider: OptionalPdfProvider,
    private val fileLoader: FileLoader,
    private val actionRunner: EditGuard,
) : ElementHandler, PageClickUseCase, EditorProvider {

    /**
     * This is evaluated on every access. The when has to cover every EditorMode value to compile,
     * so a new mode needs a branch here as well as in toggleAction and editTool.
     */
    private val currentDelegate: EditorModeBase
        get() = when (mode) {
            EditorMode.SIGN -> signDelegate
            EditorMode.EDIT -> editDelegate
            EditorMode.VIEW -> viewDelegate
        }

    fun observeIsLocked(): Single<Boolean> = currentDelegate.observeFlag()

    /**
     * This is always answered by the sign delegate's isPaymentEnabled, whatever the mode.
     */
    fun observeCanUndo(): Single<Boolean> = signDelegate.isPaymentEnabled()

    /**
     * Outside SIGN mode this is always true. In SIGN mode it is true only when isKioskMode emits
     * false.
     */
    fun observeCanRedo(): Single<Boolean> = if (mode != EditorMode.SIGN) Single.just(true) else {
        signDelegate.isKioskMode()
            .map { !it }
    }

    /**
     * Renaming goes through the sign delegate's sendSheet in every mode.
     */
    fun renameDocument(name: String): Completable = signDelegate.sendSheet(name)

    fun fetchGroups(
        files: List<UploadSession>,
    ): Single<List<RoleInfo>> = fileLoader.loadGroups(files, mode)

    fun fetchPaymentRequest(name: String): Single<PaymentRequestData> {
        return signDelegate.loadPaymentRequest(name)
    }

    fun fetchTools(documents: List<PageInfo>): Single<List<PagePreviewItemData>> =
        pagePreviewItemsFactory.loadPagePreviewItems(mode, documents)

    fun fetchRoute(
        attachment: Attachment2
    ): Single<ProcessedAttachment> = signDelegate.loadPreview(attachment)

    fun attachFile(uri: Uri, linkResolver: LinkResolver): Completable =
        signDelegate.finishLoading(uri, linkResolver)

    /**
     * This and the other currentDelegate calls below follow the active mode, so their behaviour is
     * whatever that mode's subclass implements.
     */
    fun observeFieldStates(files: List<DocumentId>): Observable<Text2> =
        currentDelegate.observeFilesState(files)

    fun observeStatuses(files: List<DocumentId>, action: ActionDescriptor, name: String?
    ): Single<List<DocumentId>> {
        return currentDelegate.observeStatuses(files, action, name)
    }

    /**
     * Each document id's value is passed to updateSheet with the same relevanceState, and the
     * per-file Completables are combined by RxListUtils.mapAndCombineCompletables.
     */
    fun applyToEachDocument(
        files: List<DocumentId>,
        relevanceState: Boolean
    ): Completable = RxListUtils.mapAndCombineCompletables(files) { file ->
        getSignDelegate().updateSheet(file.value, relevanceState)
    }

    /**
     * In VIEW mode this throws on the calling thread instead of returning an error value.
     */
    fun toggleAction(action: ToggleItem) {
        when (mode) {
            EditorMode.SIGN -> signDelegate.toggleFlag(action)
            EditorMode.EDIT -> editDelegate.toggleFlag(action)
            EditorMode.VIEW -> throw IllegalArgumentException("there are not toggle actions in view state")
        }
    }

    override fun handle(provider: ElementProvider): Single<ElementResult> =
        currentDelegate.handle(provider)


    override fun handle(action: PageAction): Single<ElementResult> =
        currentDelegate.handle(action)

    override fun getEditor(): Single<EditorEvent> = currentDelegate.getEditor()

    /**
     * Only SIGN mode loads the consent state. Other modes complete empty without calling the sign
     * delegate.
     */
    fun observeSignerRoles(nameKey: String): Maybe<ElectronicConsentResolver.ConsentState> = if (mode == EditorMode.SIGN) {
        signDelegate.loadSignature(nameKey).toMaybe()
    } else {
        Maybe.empty()
    }

    fun refreshDocument() {
        signDelegate.finishEditing()
    }

    fun inviteSigners(outcome: List<DocumentId>): Completable = instrumentSyncUseCase.saveAll(outcome)

    fun observeRoute(action: DocumentAction.DocumentActionSubtype): Single<DocumentAction> =
        currentDelegate.createRoute(action)

    fun applyFieldReference(reference: FieldReference): Single<ElementResult> =
        editDelegate.loadFieldsFromSource(reference)

    /**
     * Unlike toggleAction, VIEW mode here reports the failure as a Single error, so subscribers
     * receive IllegalStateException in onError.
     */
    fun editTool(spec: ContentSpec<*>): Single<ElementResult> = when (mode) {
        EditorMode.SIGN -> signDelegate.loadElement(spec)
        EditorMode.EDIT -> editDelegate.loadFieldsForForm(spec)
        EditorMode.VIEW -> Single.error(IllegalStateException("Can't edit tools in $mode state"))
    }

    fun observeUri(): Single<Uri> = signDelegate.loadUri()

    fun observeMenuItems(files: List<DocumentId>): Observable<EditorContent> =
        currentDelegate.loadGroupedFiles(files)

    fun getEditDelegate(): DocumentEditorPresenter = editDelegate

    fun observeDocumentEvents(): Observable<DocumentEvent> = signDelegate.observeFields()

    /**
     * Session settings are read through the edit delegate in every mode.
     */
    fun getEditorState(): SessionSetting = editDelegate.getRouteDelegate()

    fun observeSummaries(index: Int, details: List<DocumentId>): Single<List<SheetAction2>> =
        currentDelegate.observeSummaries(index, details)

    fun getSignDelegate(): DocumentEditorViewModel = signDelegate

    fun observeRouteFor(action: EditorActionData): Single<out DocumentAction> =
        currentDelegate.observeRoute(action)

    fun observeActionState(sheetAction: SheetAction2): Single<SheetActionOutcome> =
        observeActionState(actionRunner, actionHandler, mode, sheetAction)

    /**
     * Only the first id is passed on. An empty list makes first() throw NoSuchElementException
     * before any call to the provider.
     */
    fun createFromFiles(
        files: List<DocumentId>,
        prefix: String?
    ) = optionalPdfProvider.createPdfIfNeeded(files.first().value, prefix)

    fun observeItems(fields: List<DocumentId>): Single<EditorDialog> =
        currentDelegate.observeSignerItems(fields)

    fun observeGroups(fields: List<DocumentId>): Single<EditorDialog> =
        currentDelegate.observeSignerStates(fields)

    fun renderThumbnail(i: Int, page: FitMode, size: Size): Single<ElementResult> =
        thumbnailProvider.prepareRender(i, page, size)

    /**
     * Outside SIGN mode this is always false. In SIGN mode the result comes from isDraftOrKiosk.
     */
    fun observeCanSign(): Single<Boolean> =
        if (mode != EditorMode.SIGN) Single.just(false) else signDelegate.isDraftOrKiosk()

    companion object {
        // Each step starts only after the previous Completable completes. An error from
        // inviteEditCheck skips tracking and the action state, and a tracking error skips the
        // action state. getActionState is called while the chain is built, but its Single is
        // subscribed last.
        fun observeActionState(
            actionRunner: EditGuard,
            actionHandler: SheetActionsResolver,
            mode: EditorMode,
            sheetAction: SheetAction2,
        ): Single<SheetActionOutcome> =
            actionRunner.inviteEditCheck(sheetAction.action, mode)
                .andThen(trackSheetAction(sheetAction.action))
                .andThen(actionHandler.getActionState(sheetAction, mode))

        // Invite actions, and any action not listed, complete at once. Email, share, print,
        // template and download actions complete when the sendAll observable for their Feature
        // completes, and any error it emits fails the chain.
        private fun trackSheetAction(action: ActionDescriptor): Completable = Completable.fromObservable(
            when (action) {
                SheetAction.INVITE_TO_SIGN,
                SheetAction.INVITE_TO_SIGN_NEW,
                SheetAction.INVITE_TO_SIGN_SEND -> Observable.just(Unit)

                SheetAction.EMAIL_TO_COPY,
                SheetAction.EMAIL_TO_COPY_EDITOR -> sendAll(Feature.EMAIL_A_COPY)

                SheetAction.SHARE,
                SheetAction.SHARE_EDITOR -> sendAll(Feature.SHARE_DOCUMENT)

                SheetAction.PRINT -> sendAll(Feature.PRINT)

                SheetAction.MAKE_TEMPLATE -> sendAll(Feature.TEMPLATES_CREATION)

                SheetAction.DOWNLOAD -> sendAll(Feature.FILES_DOWNLOADING)

                else -> Observable.just(Unit)
            }
        )
    }

}
