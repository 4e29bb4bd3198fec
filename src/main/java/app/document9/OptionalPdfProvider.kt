package app.document9

import app.folders3.DocumentRepository
import io.reactivex.Completable

/**
 * Creates a PDF document through [PdfDocumentCreator] when a new name is given.
 */
class OptionalPdfProvider(
        private val documentRepository: DocumentRepository,
        private val pdfCreator: PdfDocumentCreator,
) {

    /** Creates the document named [newDocumentName] when that name is given. */
    fun createPdfIfNeeded(
            sourceDocumentId: String,
            newDocumentName: String?,
    ): Completable {
        // A null name means no new document is wanted; an empty or blank string still goes to the
        // creator.
        return if (newDocumentName != null) {
            pdfCreator.createPdfWithFallback(sourceDocumentId, newDocumentName)
        } else {
            Completable.complete()
        }
    }
}
