package app.editor.limit

import document.actions.ElementResult
import document.actions.FieldResult
import document.actions.EmptyField
import app.document.draft.FieldKind
import app.document.draft.InstrumentType
import app.fieldmodel.FieldLayout
import app.fieldmodel.InstrumentRepository
import fieldmodel.LayoutSource
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import mode.EditorMode
import mode.EditorModeProvider
import app.editor.pageaction.PageAction
import app.editor.pageaction.PageClickUseCase
import subscription.sendAll
import util.transform

internal class EditorActionHandler(
    private val fieldFactory: InstrumentRepository,
    private val editorMode: EditorModeProvider,
) : PageClickUseCase {

    /**
     * Locked and read-only modes reject every action before its type is even looked at.
     */
    override fun handle(pageAction: PageAction): Single<ElementResult> =
        when (editorMode.currentState()) {
            is EditorMode.Locked, is EditorMode.ReadOnly -> FieldResult.locked().transform()
            else -> {
                // Only page item actions create a field. Every other action gives no result.
                when (pageAction) {
                    is PageAction.PageItem -> pageAction.toFieldRequest()
                        .let { actionRequest ->
                            actionRequest.buildFieldPrerequisite()
                                .andThen(fieldFactory.load(actionRequest))
                        }

                    else -> EmptyField.transform()
                }
            }
        }

    /**
     * The creation date stays null at this point, and the tool's metadata type becomes the entity
     * type.
     */
    private fun PageAction.PageItem.toFieldRequest() =
        FieldLayout(
            title = title,
            elementLayout = LayoutSource.ElementLayout(source),
            entityType = tool.metadataType,
            sizePt = pageSize,
            creationDate = null,
        )

    // Attachment and formula fields require a feature check before they can be added.
    private fun FieldLayout.buildFieldPrerequisite(): Completable =
        when (entityType) {
            is FieldKind -> when (entityType) {
                // Loading the field waits on this completing. An error from sendAll stops the
                // field from being loaded.
                FieldKind.ATTACHMENT -> sendAll(InstrumentType.ATTACHMENT_FIELD_ADDING)
                FieldKind.FORMULA -> sendAll(InstrumentType.CALCULATED_FIELDS)
                else -> Observable.just(Unit)
            }

            else -> Observable.just(Unit)
        }
            .flatMapCompletable { Completable.complete() }
}
