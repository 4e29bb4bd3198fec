/*
 * Shared base for the per-mode editor delegates. It loads page file data and field groups for a
 * set of documents and merges them into EditorContent, turns download actions into back routes
 * that carry the downloaded uri, and reads or updates session settings through
 * SessionSettingsStore. Element handling and page-click handling are forwarded to the injected
 * ElementHandler and PageClickUseCase. Subclasses supply the mode-specific observers declared
 * abstract here.
 */
package editor.feature

import android.content.Intent
import app.document.fields2.FieldGroup
import app.document3.DocumentPageRepository
import app.document4.DocumentAction
import app.document4.EditorActionData
import app.document7.DocumentDownloadHandler
import app.document7.DocumentDownloadHandler.DownloadRequest
import app.editor.pageaction.PageAction
import app.editor.pageaction.PageClickUseCase
import app.folders3.DocumentId
import app.navigation.Text2
import app.picker.ActionDescriptor
import app.picker.SheetAction2
import app.picker.ToggleItem
import app.render.ElementProvider
import app.route2.BackRoute
import app.sheet.session.SessionSettingsStore
import app.sheet.session.SessionSetting
import com.meltadex.app.editor.EditorDialog
import io.reactivex.schedulers.Schedulers
import document.actions.ElementHandler
import document.actions.ElementResult
import io.reactivex.Observable
import io.reactivex.Single
import pdfdata.PdfFileDataSource
import pdfdata.PdfFileDataSource.PdfFileData

abstract class EditorModeBase(
    private val fileRepository: PdfFileDataSource,
    private val documentStore: SessionSettingsStore,
    private val signerRepository: DocumentPageRepository,
    private val elementHandler: ElementHandler,
    private val pageClickUseCase: PageClickUseCase,
    private val documentDownloadHandler: DocumentDownloadHandler,
) : ElementHandler, PageClickUseCase, EditorProvider {

    /**
     * Both download kinds go through documentDownloadHandler with the matching DownloadType. The
     * resulting uri is put in an Intent extra inside a BackRoute, so the caller receives an
     * OpenRoute rather than the raw uri. A download error passes unchanged through map.
     */
    open fun createRoute(
        action: DocumentAction.DocumentActionSubtype,
    ): Single<DocumentAction> =
        when (action) {
            is DocumentAction.DownloadDocument -> {
                documentDownloadHandler.download(
                    DownloadRequest(
                        action.documentId.value,
                        DocumentDownloadHandler.DownloadType.DOCUMENT
                    ))
            }
            is DocumentAction.DownloadDocumentGroup -> {
                documentDownloadHandler.download(
                    DownloadRequest(
                        action.documentGroupId,
                        DocumentDownloadHandler.DownloadType.DOCUMENT_GROUP
                    )
                )
            }
        }.map { uri ->
            DocumentAction.OpenRoute(
                BackRoute(
                    intent = Intent().apply {
                        putExtra("vneljfvbel", uri)
                    }
                )
            )
        }

    /**
     * Observable.zip pairs the n-th emission of each source. loadSigners comes from a Single and
     * emits at most once, so at most one EditorContent is produced, and the combined stream fails
     * if either source fails.
     */
    fun loadGroupedFiles(
        files: List<DocumentId>
    ): Observable<EditorContent> = Observable.zip(
        loadFilesToRender(files),
        loadSigners(files)
    ) { pages, groups ->
        EditorContent(
            ItemsState(
                items = pages,
            ),
            groups
        )
    }

    fun getRouteDelegate(): SessionSetting = documentStore.getSettings()

    abstract fun observeRoute(action: EditorActionData): Single<out DocumentAction>

    abstract fun observeFlag(): Single<Boolean>

    abstract fun observeSignerItems(files: List<DocumentId>): Single<EditorDialog>

    abstract fun observeSignerStates(files: List<DocumentId>): Single<EditorDialog>

    abstract fun observeFilesState(files: List<DocumentId>): Observable<Text2>

    abstract fun observeSummaries(
        version: Int,
        files: List<DocumentId>,
    ): Single<List<SheetAction2>>

    abstract fun observeStatuses(
        files: List<DocumentId>,
        action: ActionDescriptor,
        key: String?
    ): Single<List<DocumentId>>

    override fun handle(provider: ElementProvider): Single<ElementResult> =
        elementHandler.handle(provider)

    override fun handle(action: PageAction): Single<ElementResult> =
        pageClickUseCase.handle(action)

    fun toggleFlag(
        toggle: ToggleItem
    ) {
        documentStore.updateSettings(toggle)
    }

    /**
     * The id strings are computed inside fromCallable, so the mapping runs on the io scheduler at
     * subscription time. Every list emitted by fileRepository.loadFileData is forwarded.
     */
    open fun loadFilesToRender(
        files: List<DocumentId>
    ): Observable<List<PdfFileData>> =
        Observable.fromCallable { files.map { it.value } }
            .flatMap(fileRepository::loadFileData)
            .subscribeOn(Schedulers.io())

    private fun loadSigners(
        files: List<DocumentId>
    ): Observable<List<FieldGroup>> =
        signerRepository
            .loadDocumentPages(files)
            .toObservable()
            .subscribeOn(Schedulers.io())
}
