/*
 * Builds editor data for one document by fetching the local record and the remote PDF upload info
 * at the same time, then choosing the PDF path that fits the document's kind.
 */
package doc.storage

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class EditorDocumentDataProvider(
    private val localSource: DocumentDao,
    private val remoteSource: BlueprintUploader,
) {
    suspend fun getDocument(documentId: String): EditorDocumentData {
        return coroutineScope {
            // Both lookups run in parallel inside coroutineScope, so if either one throws, the
            // other is cancelled and the exception propagates.
            val documentDeferred = async { localSource.getDocument(documentId) }
            val pdfInfoDeferred = async { remoteSource.getPdfInfo(listOf(documentId)) }

            // A missing local document throws IllegalStateException, but an empty upload list only
            // leaves pdfPath null.
            val document = documentDeferred.await()
                ?: error("Document with id: $documentId is not found")
            val upload = pdfInfoDeferred.await().firstOrNull()
            // Blueprint documents use a different path from the upload info
            val pdfPath = if (document.isBlueprint) {
                upload?.path?.blueprint
            } else {
                upload?.path?.absolute
            }
            EditorDocumentData(document, pdfPath)
        }
    }
}
