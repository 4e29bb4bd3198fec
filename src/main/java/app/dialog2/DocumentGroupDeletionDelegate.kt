/*
 * Forwards a document-group delete confirmation request to the fragment's static helper that shows
 * the deletion dialogs. invoke and onDocumentGroupDeleteRequested do the same thing.
 */
package app.dialog2

import confirmation.DGDeleteUIConfirmationData

internal class DocumentGroupDeletionDelegate(private val fragment: BaseDocumentsFragment) : Function1<DGDeleteUIConfirmationData, Unit> {
    override fun invoke(request: DGDeleteUIConfirmationData) {
        onDocumentGroupDeleteRequested(request)
    }

    fun onDocumentGroupDeleteRequested(request: DGDeleteUIConfirmationData) {
        BaseDocumentsFragment.showDocumentGroupDeletionDialogsStatic(fragment, request)
    }
}
