package app.dialog2

import actions.usecases.DeleteDocGroupUseCase.DeleteRequest
import document3.DocumentContent
import document3.ListItem

internal class DocumentSelectionUpdater(private val document: DocumentContent, private val fragment: BaseDocumentsFragment) : Function0<Unit> {
    override fun invoke() {
        // A document inside a group first verifies the group delete; a lone document fetches its
        // groups instead.
        if (this.document.hasDocumentGroupContent()) {
            // A null group yields an empty id rather than skipping the request.
            val groupId: String = this.document.getDocumentGroupContent()?.getId() ?: ""
            val request = DeleteRequest.VerifyDeleteRequest(groupId)
            val viewModel = fragment.viewModel as SystemFolderViewModel
            viewModel.deleteDocGroup(request)
        } else {
            val viewModel2 = fragment.viewModel as SystemFolderViewModel
            val document = this.document
            val listOf: List<ListItem> = listOf<DocumentContent>(document)
            viewModel2.fetchValmeLix(listOf)
        }
    }
}
