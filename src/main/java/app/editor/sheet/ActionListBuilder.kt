/*
 * Converts sheet actions into editor actions. Each export action (EXPORT_TO_CLOUDS or
 * EXPORT_TO_CLOUDS_EDITOR) gets a nested group of four cloud-provider actions, and every other
 * action is wrapped with no group.
 */
package app.editor.sheet

import com.meltadex.app.actions.SheetAction
import app.picker.DefaultAction
import app.picker.SheetAction2
import app.transfer.CloudProvider

class ActionListBuilder {

    private fun isExportAction(action: SheetAction2): Boolean {
        return action.action == SheetAction.EXPORT_TO_CLOUDS || action.action == SheetAction.EXPORT_TO_CLOUDS_EDITOR
    }

    private fun cloudProviderActions(): List<EditorAction> {
        return listOf(
            DefaultAction(CloudProvider.GOOGLE_DRIVE),
            DefaultAction(CloudProvider.DROPBOX),
            DefaultAction(CloudProvider.ONE_DRIVE),
            DefaultAction(CloudProvider.BOX)
        ).map { EditorAction(it) }
    }

    fun buildActions(actions: List<SheetAction2>): List<EditorAction> {
        return actions.map { action ->
            if (isExportAction(action)) {
                // cloudProviderActions() runs again for each export entry, so two export entries
                // get separate group lists.
                EditorAction(action, ActionGroup(cloudProviderActions()))
            } else {
                EditorAction(action)
            }
        }
    }
}
