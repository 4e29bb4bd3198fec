/*
 * A Bucket for the given slot that builds its SessionData from the template, document and link
 * refs on first access to data, then reuses that instance.
 */
package app.session

import hardware.base.Bucket
import source.SourceDocumentRef
import source.SourceLinkRef
import source.SourceTemplateRef

class LazyDataHolder(documentRef: SourceDocumentRef, templateRef: SourceTemplateRef, linkRef: SourceLinkRef, slot: Int) : Bucket<SessionData>(slot) {
    private val data by lazy {
        SessionData(
            sessionId = templateRef.b(),
            token = documentRef.b(),
            region = linkRef.b()
        )
    }
}
