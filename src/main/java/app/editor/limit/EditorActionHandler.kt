/*
 * Turns a click on a page into a request to add a field, unless the editor mode forbids editing.
 * The handler first checks the mode, then turns a page item into instrument parameters built from
 * the clicked tool. It runs a feature check for attachment and formula fields and only then loads
 * the instrument from the repository. Other kinds of page action yield an empty result.
 */
package app.editor.limit

import document.actions.ElementResult
import document.actions.FieldResult
import document.actions.EmptyField
import app.document.draft.FieldKind
import app.fieldmodel.FieldLayout
import app.fieldmodel.InstrumentParams
import app.folders3.DocumentId
import app.paywall2.Feature
import app.fieldmodel.InstrumentRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import si.EditorMode
import mode.EditorModeProvider
import app.editor.pageaction.PageAction
import app.editor.pageaction.PageClickUseCase
import subscription.sendAll
import util.transform

class EditorActionHandler(
    private val instrumentRepository: InstrumentRepository,
    private val editorMode: EditorModeProvider,
) : PageClickUseCase {

    /**
     * Both read-only and locked modes report Locked, and neither one reaches the repository.
     */
    override fun handle(pageAction: PageAction): Single<ElementResult> =
        when (editorMode.currentState()) {
            is EditorMode.Locked, is EditorMode.ReadOnly -> FieldResult(EditorMode.Locked).transform()
            else -> {
                // Only page item clicks create fields. Every other kind of action yields
                // EmptyField.
                when (pageAction) {
                    is PageAction.PageItem -> pageAction.toFieldRequest()
                        .let { actionRequest ->
                            actionRequest.buildFieldPrerequisite()
                                .andThen(instrumentRepository.load(actionRequest))
                        }

                    else -> EmptyField.transform()
                }
            }
        }

    /**
     * The tool's metadata type becomes the instrument type.
     */
    private fun PageAction.PageItem.toFieldRequest() =
        InstrumentParams(
            docId = DocumentId(title),
            userInput = FieldLayout.ElementLayout(source),
            instrumentType = tool.metadataType,
            pageSize = pageSize,
        )

    // Attachment and formula fields require a feature check before they can be added.
    private fun InstrumentParams.buildFieldPrerequisite(): Completable =
        when (instrumentType) {
            is FieldKind -> when (instrumentType) {
                // Whatever sendAll emits is ignored. Loading starts only after its stream
                // completes, and if it fails, the load never runs.
                FieldKind.ATTACHMENT -> sendAll(Feature.ATTACHMENT_FIELD_ADDING)
                FieldKind.FORMULA -> sendAll(Feature.CALCULATED_FIELDS)
                else -> Observable.just(Unit)
            }

            else -> Observable.just(Unit)
        }
            .flatMapCompletable { Completable.complete() }
}
