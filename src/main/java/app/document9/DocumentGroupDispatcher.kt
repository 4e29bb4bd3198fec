/*
 * Routes an editor action by the fetched permission set: when MERGED_GROUP is present, the group
 * handler takes the action, otherwise the sheet handler does, and both get the same permissions.
 */
package app.document9

import app.document4.DocumentAction
import app.document4.EditorActionData
import editor.feature.EditorOpenReason
import io.reactivex.Single
import ui.AccessScopeSource

class DocumentGroupDispatcher(
    private val accessScopeSource: AccessScopeSource,
    private val sheetActionHandler: SheetActionHandler,
    private val groupSync: DocumentGroupActionHandler,
) {

    fun dispatchGroups(d: EditorActionData): Single<out DocumentAction> = accessScopeSource.fetchPermissions().flatMap {
        if (EditorOpenReason.MERGED_GROUP in it) {
            groupSync.handleAction(d, it)
        } else {
            sheetActionHandler
                .actionsFor(d, it)
        }
    }
}
