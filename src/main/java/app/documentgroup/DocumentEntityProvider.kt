/*
 * Builds list items for a set of document ids by querying documents, PDF info and loading statuses
 * concurrently on the IO dispatcher, then joining the three results by id.
 */
package app.documentgroup

import app.dispatch.CoroutineDispatchers
import app.document8.DocumentListItem
import app.documents2.EnvelopeMapper
import doc.storage.BlueprintUploader
import doc.storage.DocumentDao
import doc.storage.DocumentPageDao
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import mz.LocalLoadingStatus

class DocumentEntityProvider(
    private val documentService: DocumentDao,
    private val statusService: DocumentPageDao,
    private val pdfInfoService: BlueprintUploader,
    private val dispatchers: CoroutineDispatchers
) {
    private val documentCache = EnvelopeMapper()

    constructor(
        documentService: DocumentDao,
        statusService: DocumentPageDao,
        pdfInfoService: BlueprintUploader
    ) : this(documentService, statusService, pdfInfoService, CoroutineDispatchers.default)

    suspend fun getDocuments(ids: List<String>): List<DocumentListItem.Document2> =
        coroutineScope {
            // Returns early so no queries run for an empty id list.
            if (ids.isEmpty()) return@coroutineScope emptyList()

            // Started together; coroutineScope waits for all three, and a failure in any one
            // cancels the rest.
            val documents = async(dispatchers.ioDispatcher) { documentService.getDocumentsByIds(ids).associateBy { it.id } }
            val pdfInfo = async(dispatchers.ioDispatcher) { pdfInfoService.getPdfInfo(ids).associateBy { it.id } }
            val statuses = async(dispatchers.ioDispatcher) { statusService.getPdfInfoMap(ids) }
            val documentsMap = documents.await()
            val pdfInfoMap = pdfInfo.await()
            val statusMap = statuses.await()

            // One item per fetched document, in the query's order; a missing status becomes
            // NOT_LOADED and missing PDF info is passed as null.
            documentsMap.mapTo(ArrayList(documentsMap.count())) { entry ->
                documentCache.mapEnvelope(entry.value, statusMap[entry.key] ?: LocalLoadingStatus.NOT_LOADED,
                    pdfInfoMap[entry.key])
            }
        }
}
