/*
 * Serves the document editor screen by turning each editor query into an Rx Single, Observable or
 * Completable, mostly through one call to one injected collaborator. Every permission check goes
 * through accessScopeSource, either by asking for a single open reason or by fetching the whole
 * list and testing it. The EditorModeBase overrides build back routes after a download, pick the
 * toolbar text, list sheet actions and decide which document ids a sheet action applies to. The
 * class keeps no mutable fields of its own, and kioskCache is cleared only through finishEditing.
 */
package app.editor.state

import android.content.Intent
import android.net.Uri
import app.document.signature.ContentSpec
import app.document.signature.SignatureEditor
import app.document.sources.DocumentItemsLoader
import app.document.sources.DocumentSource
import app.document3.DocumentPageRepository
import app.document4.DocumentAction
import app.document4.EditorActionData
import app.document7.DocumentDownloadHandler
import app.document7.DocumentDownloadHandler.DownloadRequest
import app.document7.DocumentDownloadHandler.DownloadType
import app.document9.DocumentGroupDispatcher
import app.documents6.LocalStorage
import app.editor.field.AttachmentTool
import app.editor.field.PageElement
import app.editor.field.SignatureType
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.editor.sheet.ActionMenuProvider
import app.editor.signing.ElectronicConsentResolver
import app.editor.sync.TaskStatusFacade
import app.folders3.DocumentId
import app.folders3.FolderTypes
import invite.status.DeepLinkState
import invite.status.InviteStatusProvider
import app.kiosk2.KioskCache
import app.kiosk2.KioskSigningController
import app.kiosk2.KioskUriHandler
import app.kiosk3.KioskSettings
import app.kiosk3.KioskSettingsRepository2
import app.navigation.Text2
import app.picker.ActionDescriptor
import app.picker.SheetAction2
import app.render.ElementSource
import app.route2.BackRoute
import app.sheet.session.SessionSettingsStore
import app.sheet.session.SheetActionsProvider
import com.meltadex.android.R
import com.meltadex.app.actions.SheetAction
import com.meltadex.app.editor.EditorDialog
import app.editor.sheet.ActionProvider.ActionFilters.dropFirstDivider
import com.meltadex.app.editor.EditorEvent
import com.meltadex.network.responses.document.PaymentRequestData
import document.actions.ElementResult
import document.actions.GroupFieldFactory
import editor.attachment.model.Attachment2
import editor.attachment.model.AttachmentProcessor
import editor.attachment.model.ProcessedAttachment
import editor.feature.EditorModeBase
import editor.feature.EditorOpenReason
import document.actions.ElementHandler
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import pdfdata.PdfFileDataSource
import ui.AccessScopeSource

/**
 * Parameters without val are only handed to EditorModeBase, while sessionSettingsStore and
 * documentDownloadHandler are both kept here and handed up as well.
 */
class DocumentEditorViewModel(
    pdfSource: PdfFileDataSource,
    private val sheetActionsProvider: SheetActionsProvider,
    private val sessionSettingsStore: SessionSettingsStore,
    private val actionMenuProvider: ActionMenuProvider,
    elementHandler: ElementHandler,
    private val documentGroupDispatcher: DocumentGroupDispatcher,
    private val elementProvider: SignatureEditor,
    private val documentItemsLoader: DocumentItemsLoader,
    private val electronicConsentResolver: ElectronicConsentResolver,
    private val localStorage: LocalStorage,
    private val signatureSource: KioskSettingsRepository2,
    private val attachmentProcessor: AttachmentProcessor,
    private val accessScopeSource: AccessScopeSource,
    itemActionSource: ItemActionSource,
    private val inviteStatusProvider: InviteStatusProvider,
    private val kioskSigningController: KioskSigningController,
    private val editorActionsProvider: EditorActionsProvider,
    private val paymentRequestSource: ActionRequest,
    private val kioskUriHandler: KioskUriHandler,
    private val kioskCache: KioskCache,
    private val groupFieldFactory: GroupFieldFactory,
    private val taskStatusFacade: TaskStatusFacade,
    pageRepository: DocumentPageRepository,
    private val documentDownloadHandler: DocumentDownloadHandler
) : EditorModeBase(
    pdfSource,
    sessionSettingsStore,
    pageRepository,
    elementHandler,
    itemActionSource,
    documentDownloadHandler
) {

    fun finishEditing() {

        // This is the only place in the class that touches kioskCache, so cached kiosk data stays
        // until the screen calls it.
        this.kioskCache.clear()
    }

    /**
     * Emits invite deep-link states from inviteStatusProvider, not field data, whatever the name
     * suggests.
     */
    fun observeFields(): Observable<DeepLinkState> {

        return inviteStatusProvider.observeInviteStatus()
    }

    fun observeLayout(): Single<KioskSettings> {

        return signatureSource.observeSettings()
    }

    fun loadPaymentRequest(page: String): Single<PaymentRequestData> {

        return paymentRequestSource.fetchPaymentRequest(page)
    }

    fun loadUri(): Single<Uri> {

        return localStorage.attachmentUri
    }

    fun loadAttachmentElement(element: PageElement<Tool<AttachmentTool>>): Single<ElementResult> {

        return attachmentProcessor.resolveElement(element)
    }

    fun isPaymentEnabled(): Single<Boolean> {

        return accessScopeSource.hasPermissions(EditorOpenReason.PAYMENT)
    }

    fun isKioskMode(): Single<Boolean> {

        return accessScopeSource.hasPermissions(EditorOpenReason.KIOSK)
    }

    /**
     * Fetches the permission list once and maps it to true if it holds DRAFT or KIOSK, so an empty
     * list gives false.
     */
    fun isDraftOrKiosk(): Single<Boolean> {

        return accessScopeSource.fetchPermissions()
            .map { list ->
                list.contains(EditorOpenReason.DRAFT) ||
                        list.contains(EditorOpenReason.KIOSK)
            }
    }

    /**
     * Wraps the element in ElementSource.TypedSource, the same wrapping ElementDataResolver uses
     * for clipped render elements.
     */
    fun loadFormElement(element: PageElement<out Tool<out ToolDetails>>): Single<ElementResult> {

        return groupFieldFactory.create(ElementSource.TypedSource(element))
    }

    fun finishLoading(uri: Uri, type: SignatureType): Completable {

        return kioskUriHandler.storeUri(uri, type)
    }

    fun loadElement(element: ContentSpec<*>): Single<ElementResult> {

        return elementProvider.resolveResult(element)
    }

    fun sendSheet(documentId: String): Completable {

        return kioskSigningController.enqueueSigning(documentId)
    }

    fun loadSignature(documentId: String): Single<ElectronicConsentResolver.ConsentState> {

        return electronicConsentResolver.loadConsentState(documentId)
    }

    fun loadPreview(documentId: Attachment2): Single<ProcessedAttachment> {

        return attachmentProcessor.processAttachment(documentId)
    }

    fun updateSheet(page: String, update: Boolean): Completable {

        return electronicConsentResolver.saveConsent(page, update)
    }

    override fun getEditor(): Single<EditorEvent> {

        return editorActionsProvider.getEditor()
    }

    // Результат скачивания объединяется с признаком доступа к шаблонам
    override fun createRoute(action: DocumentAction.DocumentActionSubtype): Single<DocumentAction> {

        // The when is used as an expression and has no else branch, so the compiler requires these
        // two cases to cover every DocumentActionSubtype. A single document is sent by the value
        // of its id, and a group by its group id.
        val source = when (action) {
            is DocumentAction.DownloadDocument -> DownloadRequest(
                action.documentId.value,
                DownloadType.DOCUMENT
            )
            is DocumentAction.DownloadDocumentGroup -> DownloadRequest(
                action.documentGroupId,
                DownloadType.DOCUMENT_GROUP
            )
        }

        // zipWith waits for both the download and the TEMPLATE permission check, and it fails if
        // either one fails, so no route is built without a downloaded uri.
        return documentDownloadHandler.download(source)
            .zipWith(accessScopeSource.hasPermissions(EditorOpenReason.TEMPLATE)) { uri: Uri, isFieldData: Boolean ->

                if (isFieldData) {
                    // With TEMPLATE permission the intent carries the documents folder name next
                    // to the uri, under a second extra key.
                    DocumentAction.OpenRoute(
                        BackRoute(
                            intent = Intent()
                                .putExtra("vneljfvbel", uri)
                                .putExtra("nerfnejl", FolderTypes.getDocumentsFolderName())
                        )
                    )
                }
                else {
                    // Without TEMPLATE permission only the uri extra is set, under the same key as
                    // in the template branch.
                    DocumentAction.OpenRoute(
                        BackRoute(
                            intent = Intent()
                                .putExtra("vneljfvbel", uri)
                        )
                    )
                }
            }
    }

    override fun observeRoute(action: EditorActionData): Single<out DocumentAction> {

        return documentGroupDispatcher.dispatchGroups(action)
    }

    override fun observeFlag(): Single<Boolean> {

        return accessScopeSource.hasPermissions(EditorOpenReason.MERGED_GROUP)
    }

    override fun observeSignerItems(page: List<DocumentId>): Single<EditorDialog> {

        return actionMenuProvider.loadActions(page)
    }

    override fun observeSignerStates(page: List<DocumentId>): Single<EditorDialog> {

        return actionMenuProvider.dropFirstDivider(page)
    }

    override fun observeFilesState(page: List<DocumentId>): Observable<Text2> {

        // Emits the done-button string resource once, whatever ids are passed.
        return Observable.just(Text2.StringRes(R.string.editor_toolbar_done_button_text))
    }

    override fun observeSummaries(
        pageCount: Int,
        document: List<DocumentId>
    ): Single<List<SheetAction2>> {

        // Settings are read when observeSummaries is called, not when the returned Single is
        // subscribed.
        val actions = sessionSettingsStore.getSettings()
        return accessScopeSource.fetchPermissions()
            .flatMap { reasons ->

                sheetActionsProvider.actionsFor(actions, document, reasons)
            }
    }

    override fun observeStatuses(
        page: List<DocumentId>,
        state: ActionDescriptor,
        action: String?
    ): Single<List<DocumentId>> {

        // First the permissions decide which DocumentSource to build, then the sheet action
        // decides whether items are loaded from that source or the ids are returned as given.
        return accessScopeSource.fetchPermissions()
            .flatMap<DocumentSource> { reasons ->

                val isTemplate = reasons.contains(EditorOpenReason.TEMPLATE)

                // Для шаблона результат сначала сохраняется
                when {
                    // This case is checked before the template one, so saving a draft never calls
                    // saveResult and wraps only the first id. The page list must not be empty,
                    // because first() throws on an empty list.
                    state == SheetAction.SAVE_DRAFT ->
                        Single.just(DocumentSource.SingleKeySource(page.first()))
                    // The KeyListSource is emitted only after saveResult completes, and a failed
                    // save fails the whole chain.
                    isTemplate -> taskStatusFacade.saveResult(page.first().value, action)
                        .andThen(Single.just(DocumentSource.KeyListSource(page)))
                    else -> Single.just(DocumentSource.KeyListSource(page))
                }
            }
            .flatMap { instrumentSource ->

                if (state != SheetAction.FORWARD && state != SheetAction.DECLINE_TO_SIGN) {
                    // For any action other than FORWARD and DECLINE_TO_SIGN, the ids come from
                    // documentItemsLoader and not from the page list.
                    documentItemsLoader.loadItems(instrumentSource)
                }
                else {
                    // FORWARD and DECLINE_TO_SIGN return the original ids and drop the source
                    // built above. For a template with FORWARD, saveResult still runs first, and
                    // then the ids come back unchanged.
                    Single.just(page)
                }
            }
    }
}
