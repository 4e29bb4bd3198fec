/*
 * Picks which document reference to use. A non-empty signed document id wins first; then a status
 * within the RANGE_START to RANGE_END range forces templateDocRef; then a non-empty link id gives
 * fallbackRef; otherwise templateDocRef is returned. Each reference is built lazily once, and null
 * ids become empty strings so they are skipped.
 */
package app.document.ref

import app.document.source.SourceDocumentRef
import app.document.source.SourceLinkRef
import app.document.source.SourceTemplateRef
import app.sync.SyncState.DocumentStatus

class DocumentRefResolver(
    private val documentRef: SourceDocumentRef,
    private val templateRef: SourceTemplateRef,
    private val linkRef: SourceLinkRef
) {
    val signedRef by lazy { SignedDocumentRef(documentRef.documentId.orEmpty()) }
    val templateDocRef by lazy { FallbackDocumentRef(templateRef.templateId) }
    val fallbackRef by lazy { TemplateDocumentRef(linkRef.linkId.orEmpty()) }

    fun resolve(status: DocumentStatus): DocumentRef<*> {
        with(signedRef) {
            if (value.isNotEmpty()) return this
        }

        if (status in DocumentStatus.RANGE_START..DocumentStatus.RANGE_END)
            return templateDocRef

        with(fallbackRef) {
            if (value.isNotEmpty()) return this
        }

        return templateDocRef
    }

}
