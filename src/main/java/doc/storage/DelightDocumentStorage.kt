/*
 * Stores and reads LocalDocument records through a generated query object, as the DocumentDao
 * implementation. Each public method is a suspend function that moves its database work onto the
 * I/O dispatcher, either with withContext or through the asyncAllResults and
 * asyncSingleResultOrNull helpers. Reads convert each Document2 row back into a LocalDocument, and
 * inserts convert the other way. The two private conversions copy every field, rename
 * parentFolderID, groupID and groupState to their row names, and widen pageCount and
 * groupDocsAmount from Int to Long, narrowing them back with toInt on read.
 */
package doc.storage

import app.dispatch.CoroutineDispatchers
import app.docstore.Document2
import app.docstore.DocumentQueries
import app.settings.SettingsStore
import app.settings.asyncAllResults
import app.settings.asyncSingleResultOrNull
import kotlinx.coroutines.withContext

/**
 * The dispatcher set passed in decides which thread pool runs every query.
 */
internal class DelightDocumentStorage(
    storage: SettingsStore,
    private val dispatcher: CoroutineDispatchers
) : DocumentDao {
    /**
     * Lazy, so storage.profiles is first read on the first query, not when the object is built;
     * later calls reuse that same instance.
     */
    private val db: DocumentQueries by lazy { storage.profiles }

    /**
     * Uses CoroutineDispatchers.default when no dispatcher set is given.
     */
    constructor(storage: SettingsStore) : this(storage, CoroutineDispatchers.default)

    // Конвертация в Entity (для вставки)
    private fun LocalDocument.toEntity(): Document2 =
        Document2(
            id = this.id,
            originatorUserId = this.originatorUserId,
            originatorEmail = this.originatorEmail,
            name = this.name,
            thumbnailUrl = this.thumbnailUrl,
            pageCount = this.pageCount.toLong(),
            created = this.created,
            updated = this.updated,
            versionTime = this.versionTime,
            isTemplate = this.isTemplate,
            fieldInvites = this.fieldInvites,
            viewerFieldInvites = this.viewerFieldInvites,
            freeformInvites = this.freeformInvites,
            fields = this.fields,
            fieldValidators = this.fieldValidators,
            tools = this.tools,
            fieldRoles = this.fieldRoles,
            viewRoles = this.viewRoles,
            routingDetails = this.routingDetails,
            parentFolderId = this.parentFolderID,
            groupId = this.groupID,
            groupFieldInviteId = this.groupFieldInviteId,
            groupFreeformInviteId = this.groupFreeformInviteId,
            groupName = this.groupName,
            groupStatus = this.groupState,
            groupDocsAmount = this.groupDocsAmount.toLong(),
            documentSettings = this.documentSettings,
            tags = this.tags,
            originatorOrganizationSettings = this.originatorOrganizationSettings,
            entityLabels = this.entityLabels,
            isBlueprint = this.isBlueprint,
            rawJson = this.rawJson
        )

    // Конвертация в Document (для запросов)
    private fun Document2.toDocument(): LocalDocument =
        LocalDocument(
            id = this.id,
            originatorUserId = this.originatorUserId,
            originatorEmail = this.originatorEmail,
            name = this.name,
            thumbnailUrl = this.thumbnailUrl,
            pageCount = this.pageCount.toInt(),
            created = this.created,
            updated = this.updated,
            versionTime = this.versionTime,
            isTemplate = this.isTemplate,
            fieldInvites = this.fieldInvites,
            viewerFieldInvites = this.viewerFieldInvites,
            freeformInvites = this.freeformInvites,
            fields = this.fields,
            fieldValidators = this.fieldValidators,
            tools = this.tools,
            fieldRoles = this.fieldRoles,
            viewRoles = this.viewRoles,
            routingDetails = this.routingDetails,
            parentFolderID = this.parentFolderId,
            groupID = this.groupId,
            groupFieldInviteId = this.groupFieldInviteId,
            groupFreeformInviteId = this.groupFreeformInviteId,
            groupName = this.groupName,
            groupState = this.groupStatus,
            groupDocsAmount = this.groupDocsAmount.toInt(),
            documentSettings = this.documentSettings,
            tags = this.tags,
            originatorOrganizationSettings = this.originatorOrganizationSettings,
            entityLabels = this.entityLabels,
            isBlueprint = this.isBlueprint,
            rawJson = this.rawJson
        )

    /**
     * All inserts share one db.transaction, so they are grouped and committed together; an empty
     * list opens a transaction that writes nothing.
     */
    override suspend fun insertDocuments(documents: List<LocalDocument>) {
        withContext(dispatcher.ioDispatcher) {
            // Вставляем все документы в одной транзакции
            db.transaction {
                documents.forEach { document ->
                    db.insertDocument(document.toEntity())
                }
            }
        }
    }

    /**
     * Passes userId to getDocumentsFromGroup and converts every returned row; no matching rows
     * gives an empty list.
     */
    override suspend fun getDocumentsByUser(userId: String): List<LocalDocument> {
        return db.getDocumentsFromGroup(userId)
            .asyncAllResults(dispatcher.ioDispatcher)
            .map { it.toDocument() }
    }

    /**
     * Returns null when no row has this id, because the safe call skips the conversion.
     */
    override suspend fun getDocument(id: String): LocalDocument? {
        return db.getDocument(id)
            .asyncSingleResultOrNull(dispatcher.ioDispatcher)
            ?.toDocument()
    }

    /**
     * The query takes the new value first and the id second, so the argument order here must stay
     * as written.
     */
    override suspend fun updatePdfPath(id: String, pdfPath: String) {
        withContext(dispatcher.ioDispatcher) {
            db.updateDocumentName(pdfPath, id)
        }
    }
    
    /**
     * Builds an id-to-updated map from the returned rows, so ids with no stored row are simply
     * absent; for example, asking for a and b when only a is stored yields a map holding only a.
     * If two rows share an id, associate keeps the later one.
     */
    override suspend fun getDocumentTimestamps(documentIds: List<String>): Map<String, Long> {
        return db.getDocumentUpdates(documentIds)
            .asyncAllResults(dispatcher.ioDispatcher)
            .associate { row -> row.id to row.updated }
    }

    /**
     * Removes every listed id in a single query call on the I/O dispatcher.
     */
    override suspend fun deleteDocuments(documentIds: List<String>) {
        withContext(dispatcher.ioDispatcher) {
            db.deleteDocuments(documentIds)
        }
    }

    /**
     * The result holds only ids that exist, in the order the query returns them, which may differ
     * from the order of ids.
     */
    override suspend fun getDocumentsByIds(ids: List<String>): List<LocalDocument> {
        return db.getDocument2s(ids)
            .asyncAllResults(dispatcher.ioDispatcher)
            .map { it.toDocument() }
    }
}
