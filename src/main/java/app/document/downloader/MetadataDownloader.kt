/*
 * Fetches a document with its access data from the API, maps the two into one local document and
 * inserts it. hasMetadata only reads the local store and never calls the API.
 */
package app.document.downloader

import app.documents2.DocumentMapper
import app.folder.DocumentQueryApi
import doc.storage.DocumentDao

class MetadataDownloader(private val api: DocumentQueryApi, private val localRepository: DocumentDao) {
    private val mapper = DocumentMapper()

    suspend fun downloadMetadata(documentId: String) {
        val rawResponse = api.getDocumentAccess(documentId)
        // The document and its access info are passed together, so the mapper builds a single
        // entity from both parts of the response.
        val document = mapper.mapDocument(rawResponse.document, rawResponse.access)
        localRepository.insertDocuments(listOf(document))
    }

    suspend fun hasMetadata(documentId: String): Boolean {
        return localRepository.getDocument(documentId) != null
    }
}
