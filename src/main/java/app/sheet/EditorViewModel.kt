/*
 * Specialises EditorModeBase by supplying its data sources. Editor events come from
 * EditorActionSource, routes from DocumentGroupDispatcher, and the signer lists from filter
 * extensions on ViewModeActions. Several hooks return fixed values: the flag is false, the files
 * state is the toolbar done-button label, and statuses echo their input list. observeSummaries
 * decides whether a single make-available-offline toggle is offered, based on the app restriction
 * flag, the OFFLINE permission and the stored offline state of the first document.
 */
package app.sheet

import app.document4.DocumentAction
import app.document4.EditorActionData
import com.meltadex.app.actions.SheetAction
import config.AppState
import app.document9.DocumentGroupDispatcher
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.document7.DocumentDownloadHandler
import editor.feature.EditorModeBase
import editor.feature.EditorOpenReason
import io.reactivex.Observable
import io.reactivex.Single
import app.navigation.Text2
import app.document3.DocumentPageRepository
import pdfdata.PdfFileDataSource
import app.picker.ActionDescriptor
import app.picker.SheetAction2
import app.picker.ToggleItem
import app.sheet.session.SessionSettingsStore
import app.editor.sheet.ViewModeActions
import app.editor.sheet.ActionProvider.ActionFilters.dropFirstDivider
import app.editor.sheet.ActionProvider.ActionFilters.takeBeforeDivider
import ui.AccessScopeSource
import util.observableJust

class EditorViewModel(
    pdfDataSource: PdfFileDataSource,
    private val documentRepository: DocumentRepository,
    sessionSettingsStore: SessionSettingsStore,
    private val viewModeActions: ViewModeActions,
    pageRepository: DocumentPageRepository,
    requestElements: ElementLoaderImpl,
    private val dispatcher: DocumentGroupDispatcher,
    private val accessRequirementStrategy: AccessScopeSource,
    defaultStatusProvider: DefaultStatusProvider,
    private val editorProvider: EditorActionSource,
    downloadHandler: DocumentDownloadHandler,
) : EditorModeBase(pdfDataSource, sessionSettingsStore, pageRepository, requestElements, defaultStatusProvider, downloadHandler) {

    override fun getEditor() = editorProvider.getEditor()

    override fun observeRoute(
        editorActionData: EditorActionData,
    ): Single<out DocumentAction> = dispatcher.dispatchGroups(editorActionData)

    override fun observeFlag() = Single.just(false)

    /**
     * Both signer hooks delegate to the ActionFilters extensions imported onto ViewModeActions.
     */
    override fun observeSignerItems(documents: List<DocumentId>) = viewModeActions.takeBeforeDivider(documents)

    override fun observeSignerStates(list: List<DocumentId>) = viewModeActions.dropFirstDivider(list)

    override fun observeFilesState(documents: List<DocumentId>): Observable<Text2> =
        Observable
            .just(Text2.StringRes(com.meltadex.android.R.string.editor_toolbar_done_button_text))

    /**
     * The chain runs in three steps: the restriction check, then the OFFLINE permission, then the
     * document lookup. A restricted app never makes the permission call.
     */
    override fun observeSummaries(
        attemptsLeft: Int,
        documents: List<DocumentId>,
    ): Single<List<SheetAction2>> =
        observableJust(!AppState.isRestricted())
            .flatMap { enabled ->
                if (enabled) {
                    accessRequirementStrategy.hasPermissions(EditorOpenReason.OFFLINE).map { it && enabled }
                } else {
                    // In a restricted app this emits false, so the next step yields an empty list.
                    observableJust(false)
                }
            }
            .flatMap { value ->
                return@flatMap if (value) {
                    // documents.first() throws on an empty list, so this branch needs at least one
                    // document. Only the first document's availableOffline value sets the toggle
                    // state.
                    documentRepository.findDocument(documents.first().value).map {
                        listOf(
                            ToggleItem(
                                SheetAction.MAKE_AVAILABLE_OFFLINE,
                                toggled = it.availableOffline,
                            )
                        )
                    }
                } else {
                    // Example: the app is unrestricted but hasPermissions emits false, so the
                    // result is an empty list with no toggle item.
                    observableJust(emptyList())
                }
            }

    override fun observeStatuses(
        elements: List<DocumentId>,
        req: ActionDescriptor,
        statusKey: String?,
    ): Single<List<DocumentId>> =
        Single.just(elements)
}
