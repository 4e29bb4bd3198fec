/*
 * Applies a name the user submitted, taking the group rename path for grouped documents and the
 * single-document path otherwise.
 */
package app.dialog2

import app.navigation.TextResolver
import document3.DocumentContent

internal class DocumentNameSubmitHandler(private val document: DocumentContent, private val fragment: BaseDocumentsFragment, private val label: String) : Function1<String, Unit> {
    override fun invoke(str: String) {
        // Grouped documents are renamed with the stored label and the group id, which falls back
        // to empty when the group content is null. The method then returns early.
        if (this.document.hasDocumentGroupContent()) {
            val viewModel = this.fragment.viewModel as SystemFolderViewModel
            val groupId: String = this.document.getDocumentGroupContent()?.getId() ?: ""
            viewModel.renameDocumentWithLabel(str, this.label, groupId)
            return
        }
        val viewModel2 = this.fragment.viewModel as SystemFolderViewModel
        val string = TextResolver.resolve(this.document.getName(), this.fragment.requireContext())
        val id = this.document.getId()
        val folderId = this.fragment.getFolderId()
        // Arguments in order: submitted name, current resolved name, document id and the
        // fragment's folder id.
        viewModel2.renameDocument(str, string, id, folderId)
    }
}
