/*
 * Supplies the data and actions that the shared editor mode base class needs for a document,
 * mostly by handing each request to one injected collaborator and returning its Rx result. Two
 * operations do their own work: deleting pages computes which fields are dropped and how far the
 * rest move up, and remapping fields wraps the remapper's output in a list action. The status
 * check reads the user's permissions and the editor's unsaved state to decide whether to save a
 * result or create a PDF before reloading the document items. The selection syncer is cleared when
 * a new initial state is built and synced again when the route resets.
 */
package app.editor.limit

import android.net.Uri
import android.util.Size
import document.actions.ElementListAction
import document.actions.ElementResult
import document.actions.EmptyField
import com.meltadex.android.R
import com.meltadex.app.actions.isInviteAction
import com.meltadex.app.editor.EditorDialog
import com.meltadex.app.editor.EditorEvent
import app.document.sources.DocumentItemsLoader
import app.document.sources.DocumentSource
import app.document9.DocumentGroupDispatcher
import app.document9.PdfDocumentCreator
import app.document7.DocumentDownloadHandler
import app.document4.DocumentAction
import app.document4.EditorActionData
import editor.feature.EditorModeBase
import editor.feature.EditorOpenReason
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.document.fields.FieldValueMapper
import app.folders3.DocumentId
import app.editor.formatting.SelectionSyncer
import app.editor.formatting.TextFormattingEditor
import app.instrument.Checkable
import app.instrument.InstrumentSource
import io.reactivex.Observable
import io.reactivex.Single
import app.document3.DocumentPageRepository
import app.editor.navigation.EditorActionMapper
import app.editor.navigation.EditorEntry
import pages.PageMapping
import pdfdata.PdfFileDataSource
import app.picker.ActionDescriptor
import app.picker.SheetAction2
import app.signature.pick.DocumentPreviewLoader
import app.fields.FieldReference
import app.routing.PlaceholderRouter
import app.sheet.session.SessionActionsBuilder
import app.sheet.session.SessionSettingsStore
import app.editor.sheet.DocumentEditingFilter
import app.editor.sheet.EditorActionProvider
import app.document.signature.ContentSpec
import app.document.signature.SignatureEditor
import app.editor.sync.TaskStatusFacade
import app.navigation.Text2
import v7.FormattingAction
import document.actions.ElementHandler
import editor.feature.EditorProvider
import ui.AccessScopeSource

class DocumentEditorPresenter(
    pdfFileDataSource: PdfFileDataSource,
    private val sessionActionsBuilder: SessionActionsBuilder,
    private val sessionSettingsStore: SessionSettingsStore,
    private val editorActionProvider: EditorActionProvider,
    private val sourceRepository: DocumentPreviewLoader,
    private val fieldValueMapper: FieldValueMapper,
    langRepository: DocumentPageRepository,
    elementHandler: ElementHandler,
    private val documentRepository: DocumentGroupDispatcher,
    private val signRequestsRepository: SignatureEditor,
    private val instrumentSource: InstrumentSource,
    private val editorState: Checkable,
    private val pageIndexRemapper: PageIndexRemapper,
    private val accessScopeSource: AccessScopeSource,
    private val currentPageProvider: TextFormattingEditor,
    private val placeholderRouter: PlaceholderRouter,
    editorAnalytics: EditorActionHandler,
    private val editorProvider: EditorProvider,
    private val documentItemsLoader: DocumentItemsLoader,
    private val taskStatusFacade: TaskStatusFacade,
    private val pdfSaver: PdfDocumentCreator,
    private val documentRoleStateHolder: DocumentEditingFilter,
    private val editorDialogPresentationHandler: EditorActionMapper,
    documentDownloadHandler: DocumentDownloadHandler,
    private val selectionSyncer: SelectionSyncer,
) : EditorModeBase(
    fileRepository = pdfFileDataSource,
    documentStore = sessionSettingsStore,
    signerRepository = langRepository,
    elementHandler = elementHandler,
    pageClickUseCase = editorAnalytics,
    documentDownloadHandler = documentDownloadHandler,
) {

    // Clears the selection sync first, then returns the result of discarding the current page's
    // pending changes.
    fun createInitialState(): ElementResult {
        selectionSyncer.clear()
        return currentPageProvider.discardChanges()
    }

    fun loadFieldsFromSource(source: FieldReference): Single<ElementResult> =
        fieldValueMapper.loadField(source)

    fun loadFieldsForForm(params: ContentSpec<*>): Single<ElementResult> =
        signRequestsRepository.resolveResult(params)

    // Runs lazily on subscription and reads the current fields at that time. With pages [2, 4], a
    // field on page 5 has shift 2 and moves to 3, a field on page 3 moves to 2, a field on page 4
    // is removed, and a field on page 1 stays where it is.
    fun deletePages(
        title: String,
        pages: List<Int>,
    ): Single<ElementResult> =
        Single.fromCallable {
            // Исходный список полей на документе.
            val source = instrumentSource.getElements()
            // Список полей со сдвинутой страницей.
            val actions = mutableListOf<PageElement<*>>()
            // Список полей, которые нужно удалить.
            val removedActions = mutableListOf<PageElement<*>>()
            // Обновляем поля, меняя только их [Field.page].
            for (action in source) {
                // Each field is checked once against the original page numbers. It is shifted up
                // by the number of distinct deleted pages before it.
                val shift = pages.distinct().count { it < action.page }
                when {
                    // Membership is checked before the shift, so a field on a deleted page is
                    // removed even when earlier pages were also deleted.
                    action.page in pages -> removedActions.add(action)
                    // Fields after a deleted page move up to fill the gap. Fields before every
                    // deleted page are not added to either list.
                    shift > 0 -> actions.add(action.copy(page = action.page - shift))
                    else -> { /* nothing to do */
                    }
                }
            }
            // The count is the raw size of pages, so a repeated entry is counted each time, while
            // the shifts above use the distinct pages.
            return@fromCallable PagesDeleted(title, pages.size, actions, removedActions)
        }

    fun loadFieldsForRequest(pageAction: EditorEntry): Single<out ElementResult> =
        editorDialogPresentationHandler.mapToBarsState(pageAction)

    fun renderThumbnail(pageAction: FormattingAction, maxSize: Size): ElementResult =
        currentPageProvider.applyAction(pageAction, maxSize)

    fun loadPagePreview(pageNum: Int): Single<Uri> =
        sourceRepository.fetchPreviewUri(pageNum)

    fun observeRouteReset() {
        selectionSyncer.sync()
    }

    // The remap runs on subscription. Fields whose page has no mapping are dropped, so with
    // mappings 0→2 and 1→0, fields on pages 0, 1 and 3 come back on pages 2 and 0 only.
    fun remapAndMapFields(
        fields: List<PageElement<out Instrument>>,
        map: List<PageMapping>,
    ): Single<ElementResult> {
        return Single.fromCallable { pageIndexRemapper.remapPageIndices(fields, map) }
            .map { remappedFields -> ElementListAction(remappedFields) }
    }

    fun toolbarState(): PlaceholderRouter.RouteMatch = run {
        placeholderRouter.findMatch()
    }

    override fun observeSignerItems(pageItems: List<DocumentId>): Single<EditorDialog> =
        editorActionProvider.sendActionsFor(pageItems)

    override fun observeSignerStates(items: List<DocumentId>): Single<EditorDialog> =
        editorActionProvider.saveActionsFor(items)

    // Only the first document's id is observed, and items.first() runs at call time, so an empty
    // list throws before any Observable is returned.
    override fun observeFilesState(items: List<DocumentId>): Observable<Text2> =
        documentRoleStateHolder.observeEditableDocuments(items.first().value)
            .map { sendEnabled ->
                if (sendEnabled) {
                    // The send label is used while the first document is reported editable.
                    // Otherwise the plain done label is used, and each new emission switches the
                    // label.
                    Text2.StringRes(R.string.editor_toolbar_done_button_send_text)
                } else {
                    Text2.StringRes(R.string.editor_toolbar_done_button_text)
                }
            }

    override fun observeSummaries(
        requestType: Int,
        items: List<DocumentId>,
    ): Single<List<SheetAction2>> {
        // The settings are read once, when this method is called, not when the returned Single is
        // subscribed.
        val settings = sessionSettingsStore.getSettings()
        return sessionActionsBuilder.actionsFor(settings, items, requestType)
    }

    override fun getEditor(): Single<EditorEvent> = editorProvider.getEditor()

    override fun observeRoute(editorData: EditorActionData): Single<out DocumentAction> =
        documentRepository.dispatchGroups(editorData)

    // The flag is true only when the user holds the merged-group permission.
    override fun observeFlag(): Single<Boolean> =
        accessScopeSource.hasPermissions(EditorOpenReason.MERGED_GROUP)

    override fun observeStatuses(
        pageItems: List<DocumentId>,
        requestType: ActionDescriptor,
        filterType: String?,
    ): Single<List<DocumentId>> = accessScopeSource
        .fetchPermissions()
        .flatMap { editDocuments ->
            val isInvite = requestType.isInviteAction
            // The permissions are fetched on each subscription, so these checks reflect the
            // current grant.
            val createDocument = editDocuments.contains(EditorOpenReason.CREATE_DOCUMENT)
            val template = editDocuments.contains(EditorOpenReason.TEMPLATE)
            when {
                // A save or reload is needed only when a document may be created, the editor holds
                // unsaved changes, or the action is an invite. Otherwise the given ids are
                // returned unchanged.
                createDocument || editorState.hasChanges() || isInvite -> {
                    val updateRequest: Single<DocumentSource> = when {
                        // This case is checked first, so an invite on a template takes this path
                        // even when the create permission is also granted.
                        template && isInvite -> {
                            val documentId = pageItems.first().value
                            // With the merged-group permission, all given ids are reloaded.
                            // Without it, only the first one is.
                            val method = if (editDocuments.contains(EditorOpenReason.MERGED_GROUP)) {
                                DocumentSource.KeyListSource(pageItems)
                            } else {
                                DocumentSource.SingleKeySource(pageItems.first())
                            }
                            // The method is emitted only after saveResult completes. If that
                            // fails, no update is made.
                            taskStatusFacade.saveResult(documentId, filterType)
                                .andThen(Single.just(method))
                        }

                        // A PDF is created for the first document before reloading, and a null
                        // filter type is passed as an empty string. If the creation fails, the
                        // Single fails and nothing is loaded.
                        createDocument -> {
                            val documentId = pageItems.first().value
                            pdfSaver.createPdfWithFallback(documentId, filterType ?: "")
                                .andThen(Single.just<DocumentSource>(DocumentSource.KeyListSource(pageItems)))
                        }

                        else -> Single.just(DocumentSource.KeyListSource(pageItems))
                    }
                    // The chosen source is turned into the final id list. An empty pageItems makes
                    // first() throw inside flatMap, so the Single emits that error.
                    updateRequest.flatMap(documentItemsLoader::loadItems)
                }

                else -> Single.just(pageItems)
            }
        }
}
