/*
 * Turns stored list entities into display items, in input order. It loads documents, editor roles
 * and PDF info for all ids concurrently on the IO dispatcher, then maps each entity by its type.
 */
package app.documentgroup

import app.dispatch.CoroutineDispatchers
import app.document8.DocumentListItem
import app.documents2.EnvelopeMapper
import app.documents2.ResultMapper
import doc.storage.BlueprintUploader
import doc.storage.DocumentDao
import doc.storage.EditorRoleDao
import doc.storage.LocalDocumentEntity
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class FolderEntityAssembler @JvmOverloads constructor(
    private val documentRepository: DocumentDao,
    private val editorRoleDao: EditorRoleDao,
    private val blueprintUploader: BlueprintUploader,
    private val dispatchers: CoroutineDispatchers = CoroutineDispatchers.default,
) {
    private val documentMapper = EnvelopeMapper()
    private val groupMapper = ResultMapper()

    suspend fun assemble(entities: List<LocalDocumentEntity>): List<DocumentListItem> = coroutineScope {
        // Empty input returns at once and skips all three lookups.
        if (entities.isEmpty()) return@coroutineScope emptyList()

        val ids = entities.map { it.id }
        val documentsDeferred = async(dispatchers.ioDispatcher) { 
            // associateBy keeps the last element when ids repeat.
            documentRepository.getDocumentsByIds(ids).associateBy { it.id } 
        }
        val groupsDeferred = async(dispatchers.ioDispatcher) { 
            editorRoleDao.getRolesByDocument(ids).associateBy { it.id } 
        }
        val pdfInfosDeferred = async(dispatchers.ioDispatcher) { 
            blueprintUploader.getPdfInfo(ids).associateBy { it.id } 
        }

        // All three queries start before any await, so they overlap; if one fails, coroutineScope
        // cancels the others and rethrows.
        val docsById = documentsDeferred.await()
        val groupsById = groupsDeferred.await()
        val pdfInfosById = pdfInfosDeferred.await()

        entities.map { stored ->
            when (stored.type) {
                LocalDocumentEntity.Type.DOCUMENT -> {
                    // getValue throws NoSuchElementException when the lookup returned no row for
                    // this id.
                    val doc = docsById.getValue(stored.id)
                    // PDF info is optional; a missing entry is passed on as null.
                    val pdfInfo = pdfInfosById[doc.id]
                    documentMapper.mapEnvelope(doc, stored.loadingStatus, pdfInfo)
                }
                LocalDocumentEntity.Type.DOCUMENT_GROUP -> {
                    val group = groupsById.getValue(stored.id)
                    groupMapper.mapResult(group, stored.loadingStatus)
                }
            }
        }
    }
}
