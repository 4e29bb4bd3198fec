/*
 * Carries out an action picked from the selection sheet on the adapter's currently selected items.
 */
package app.dialog2

import app.picker.ActionDescriptor
import app.picker.SheetAction2
import com.meltadex.app.actions.SheetAction
import sheetactions.CommonSheetAction

internal class SheetActionDispatcher(private val sheetAction: SheetAction2, private val fragment: BaseDocumentsFragment) : Function0<Unit> {
    override fun invoke() {
        val mAction: ActionDescriptor = this.sheetAction.getAction()
        // MOVE forwards the items selected for move. EMAIL_TO_COPY shares the selected items
        // through a SystemFolderViewModel, and the cast throws if the view model is another type.
        if (mAction == SheetAction.MOVE) {
            BaseDocumentsFragment.forwardMoveDocuments(this.fragment, fragment.adapter.selectedForMove())
        } else if (mAction == SheetAction.EMAIL_TO_COPY) {
            val viewModel = fragment.viewModel as SystemFolderViewModel
            viewModel.shareDocuments(fragment.adapter.selectedItems())
        } else {
            // DELETE is the only other accepted action. Any other action throws
            // IllegalArgumentException naming that action.
            if (mAction != CommonSheetAction.DELETE) {
                throw IllegalArgumentException("Action " + sheetAction.getAction() + " not used in this sheet")
            }
            // Deletion goes through the fragment's confirmation step instead of going straight to
            // the view model.
            fragment.confirmDeleteDocuments(fragment.adapter.selectedItems())
        }
    }
}
