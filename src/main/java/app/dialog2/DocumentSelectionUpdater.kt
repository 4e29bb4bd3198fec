/*
 * Starts deletion of one document row through the fragment's view model.
 */
package app.dialog2

import actions.usecases.DeleteDocGroupUseCase.DeleteRequest
import document3.DocumentContent

internal class DocumentSelectionUpdater(private val document: DocumentContent, private val fragment: BaseDocumentsFragment<*>) : Function0<Unit> {
    override fun invoke() {
        // A group's row first verifies the group delete; a lone document asks for its delete's
        // confirmation.
        if (this.document.hasDocumentGroupContent()) {
            // A null group content gives an empty id; the verify request is still sent.
            val groupId: String = this.document.documentGroupContent?.id ?: ""
            val request = DeleteRequest.VerifyDeleteRequest(groupId)
            fragment.viewModel.handleDocGroupDelete(request)
        } else {
            val document = this.document
            // The document is wrapped in a one-element list because requestDocumentsDeletion takes
            // a list.
            val listOf: List<DocumentContent> = listOf<DocumentContent>(document)
            fragment.viewModel.requestDocumentsDeletion(listOf)
        }
    }
}
