/*
 * Receives a name string and asks the fragment's view model to duplicate this document under that
 * name.
 */
package app.dialog2

import document3.DocumentContent

internal class RenameDocumentCallback(private val fragment: BaseDocumentsFragment<*>, private val document: DocumentContent) : Function1<String, Unit> {
    override fun invoke(str: String) {
        fragment.viewModel.duplicateDocument(this.document.id, str)
    }
}
