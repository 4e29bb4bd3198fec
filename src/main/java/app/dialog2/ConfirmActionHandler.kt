/*
 * Turns the user's answer in a document-group delete confirmation into a delete request for the
 * fragment's view model. Only the POSITIVE button acts; any other button does nothing.
 */
package app.dialog2

import actions.usecases.DeleteDocGroupUseCase.DeleteRequest
import app.dialog3.DialogButton
import app.folders3.FolderTypes
import confirmation.DGDeleteUIConfirmationData

internal class ConfirmActionHandler(private val request: DGDeleteUIConfirmationData, private val fragment: BaseDocumentsFragment) : Function1<DialogButton, Unit> {
    override fun invoke(button: DialogButton) {
        onConfirmResult(button)
    }

    fun onConfirmResult(button: DialogButton) {
        if (button == DialogButton.POSITIVE) {
            // An un-invite confirmation becomes UnInviteAndDeleteConfirmed and every other kind
            // becomes DeleteConfirmed. Both use the trash folder name.
            val action: DeleteRequest =
                if (this.request is DGDeleteUIConfirmationData.ConfirmationUnInviteRequest) DeleteRequest.UnInviteAndDeleteConfirmed(
                    this.request.groupId, FolderTypes.Companion.getTrashFolderName()
                )
                else DeleteRequest.DeleteConfirmed(
                    this.request.groupId, FolderTypes.Companion.getTrashFolderName()
                )
            // The cast throws ClassCastException unless the view model is a SystemFolderViewModel.
            val viewModel = this.fragment.viewModel as SystemFolderViewModel
            viewModel.deleteDocGroup(action)
        }
    }
}
