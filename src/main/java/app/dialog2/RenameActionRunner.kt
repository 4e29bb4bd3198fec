/*
 * Starts a rename flow for a document and observes its result on the fragment.
 * RenameDocumentCallback duplicates the document under each name the result emits.
 */
package app.dialog2

import app.navigation.TextResolver
import app.util2.LiveDataObservers
import document3.DocumentContent

internal class RenameActionRunner(private val document: DocumentContent, private val fragment: BaseDocumentsFragment) : Function0<Unit> {
    override fun invoke() {
        // The folder path comes from the fragment's folder navigator, applied to the document's
        // resolved name.
        val resolveFolderPath: String = BaseDocumentsFragment.getFolderNavigatorStatic(this.fragment).resolveFolderPath(
            TextResolver.resolve(this.document.getName(), this.fragment.requireContext())
        )
        val observeRename = this.fragment.observeRename(
            TextResolver.resolve(this.document.getName(), this.fragment.requireContext()), resolveFolderPath)
        // The fragment is passed to the observer helper together with the LiveData and the
        // callback.
        LiveDataObservers.observeLiveData(this.fragment, observeRename, RenameDocumentCallback(this.fragment, this.document))
    }
}
