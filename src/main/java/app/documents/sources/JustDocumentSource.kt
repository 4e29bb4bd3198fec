package app.documents.sources

import f90.z
import app.folders3.DocumentId
import u90.s

class JustDocumentSource : ActionHandler {

    override fun execute(documents: List<DocumentId>): z<List<DocumentId>> {
        // Returns the input list wrapped as is, with no calls made.
        return s(documents)
    }
}
