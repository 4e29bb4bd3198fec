/*
 * Opens the signing-link dialog for a document row in the fragment's child fragment manager, under
 * the tag SigningLink.
 */
package app.dialog2

import app.signing.link.SigningLinkDialog
import document3.DocumentContent

internal class SigningLinkSheetLauncher(private val document: DocumentContent, private val fragment: BaseDocumentsFragment<*>) : Function0<Unit> {
    override fun invoke() {
        val newInstance =
            if (document.hasDocumentGroupContent()) {
                val docGroupId = document.documentGroupContent?.id ?: ""
                SigningLinkDialog.DocumentSource.DocumentGroup(docGroupId)
            }
            else SigningLinkDialog.DocumentSource.Document(document.id)

        SigningLinkDialog.create(newInstance).show(fragment.childFragmentManager, "SigningLink")
    }
}
