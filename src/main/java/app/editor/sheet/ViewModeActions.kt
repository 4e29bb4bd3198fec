/*
 * Builds the action sheet for a document opened in view mode. loadActions looks up the first given
 * document. If that document is in a document group or has one particular signing status, only a
 * close action is offered. Otherwise the list comes from the access scope permissions, mapped by
 * ActionListMapper. Either list then passes through the ActionListBuilder and is wrapped in a
 * ShowDocumentList dialog under a fixed title.
 */
package app.editor.sheet

import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.navigation.Text2
import app.picker.AlertAction
import app.picker.DividerAction
import app.picker.DefaultAction
import app.picker.SheetAction2
import com.meltadex.android.R
import com.meltadex.app.actions.SheetAction
import com.meltadex.app.editor.EditorDialog
import editor.feature.EditorOpenReason
import io.reactivex.Single
import ui.AccessScopeSource

class ViewModeActions(
        private val accessScopeSource: AccessScopeSource,
        private val documentRepository: DocumentRepository,
        private val sheetActionMapper: ActionListBuilder
) : ActionProvider {
    private val title: Text2.StringRes = Text2.StringRes(R.string.select_action)

    private fun getTitle(): Text2.StringRes = title

    private fun getSheetActionMapper(): ActionListBuilder = sheetActionMapper

    private fun getLoadedActions(): Single<List<SheetAction2>> = loadScopedActions()

    override fun loadActions(ids: List<DocumentId>): Single<EditorDialog> {
        // Only the first id is used and the others are ignored; an empty list makes first() throw
        // before any Single is built.
        val singleDocument = ids.first()

        return documentRepository.findById(singleDocument.value)
                .flatMap { doc ->
                    when {
                        // The status is matched as an exact string, so any other spelling or
                        // casing falls through to the permission-based actions.
                        doc.isInvolvedInDocumentGroup || doc.signingStatus == "Waiting for me: View" -> Single.just(
                                listOf<SheetAction2>(AlertAction(SheetAction.CLOSE_DOCUMENT))
                        )
                        else -> getLoadedActions()
                    }
                }
                .map { getSheetActionMapper().buildActions(it) }
                .map { EditorDialog.ShowDocumentList(it, getTitle()) }
    }

    private object ActionListMapper : (List<EditorOpenReason>) -> List<SheetAction2> {
        override fun invoke(reasons: List<EditorOpenReason>): List<SheetAction2> = when {
            // A LIMITED_SCOPE reason anywhere in the list overrides all other reasons and reduces
            // the sheet to the close action alone.
            reasons.contains(EditorOpenReason.LIMITED_SCOPE) -> listOf(AlertAction(SheetAction.CLOSE_DOCUMENT))
            else -> listOf(
                    DefaultAction(SheetAction.EMAIL_TO_COPY),
                    DefaultAction(SheetAction.PRINT),
                    DividerAction(SheetAction.INNER_DIVIDER),
                    AlertAction(SheetAction.CLOSE_DOCUMENT)
            )
        }
    }

    private fun loadScopedActions(): Single<List<SheetAction2>> {
        return accessScopeSource.fetchPermissions()
                .map { ActionListMapper(it) }
    }
}
