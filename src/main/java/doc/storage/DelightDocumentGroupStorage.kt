/*
 * Stores and reads document group records through DocumentGroupQueries, converting each
 * DocumentGroupRecord to a DocumentGroup row and back field by field. Writes run inside
 * withContext on the injected I/O dispatcher, and reads pass that same dispatcher to
 * asyncSingleResultOrNull or asyncAllResults.
 */
package doc.storage

import app.dispatch.CoroutineDispatchers
import app.docstore.DocumentGroup
import app.docstore.DocumentGroupQueries
import app.settings.SettingsStore
import app.settings.asyncAllResults
import app.settings.asyncSingleResultOrNull
import kotlinx.coroutines.withContext

class DelightDocumentGroupStorage(
    settings: SettingsStore,
    private val dispatchers: CoroutineDispatchers,
) : EditorRoleDao {

    /**
     * Resolved on first use rather than at construction, so creating this class does not touch
     * settings.preferences.
     */
    private val database: DocumentGroupQueries by lazy { settings.preferences }

    /**
     * Falls back to CoroutineDispatchers.default when no dispatchers are supplied.
     */
    constructor(settings: SettingsStore) : this(settings, CoroutineDispatchers.default)

    override suspend fun insertRoles(records: List<DocumentGroupRecord>) = withContext(dispatchers.ioDispatcher) {
        // All inserts share one transaction. An empty list opens a transaction that inserts
        // nothing.
        database.transaction {
            records.forEach { record ->
                val entity: DocumentGroup = record.entityOf()
                database.insert(entity)
            }
        }
    }

    override suspend fun updateRole(groupId: String, documentId: String) {
        withContext(dispatchers.ioDispatcher) {
            // Writes documentId into the name column of the row whose id equals groupId.
            database.updateName(name = documentId, id = groupId)
        }
    }

    override suspend fun getRole(groupId: String): DocumentGroupRecord? {
        // Returns null before any mapping when no row matches groupId.
        val entity = database.getDocumentGroup(groupId)
            .asyncSingleResultOrNull(dispatchers.ioDispatcher) ?: return null
        return entity.toDocumentGroup()
    }

    /**
     * Removes every row whose id appears in ids with one query call.
     */
    override suspend fun deleteRoles(ids: List<String>) = withContext(dispatchers.ioDispatcher) { database.deleteByIds(ids) }

    /**
     * Only the fetch runs on the I/O dispatcher. Mapping to records runs in the caller's context.
     */
    override suspend fun getRolesByDocument(documentId: List<String>): List<DocumentGroupRecord> =
        database.getDocumentGroups(documentId)
            .asyncAllResults(dispatchers.ioDispatcher)
            .map { it.toDocumentGroup() }

    /**
     * Every field is copied under the same name except template, which maps to isTemplate.
     */
    private fun DocumentGroupRecord.entityOf(): DocumentGroup = DocumentGroup(
        id = id,
        folderId = folderId,
        name = name,
        thumbnailUrl = thumbnailUrl,
        groupStatus = groupStatus,
        ownerEmail = ownerEmail,
        created = created,
        updated = updated,
        documents = documents,
        inviteId = inviteId,
        freeformInviteId = freeformInviteId,
        invites = invites,
        isTemplate = template,
        freeformInvites = freeformInvites,
        entityLabels = entityLabels,
    )

    private fun DocumentGroup.toDocumentGroup(): DocumentGroupRecord = DocumentGroupRecord(
        id = id,
        folderId = folderId,
        name = name,
        thumbnailUrl = thumbnailUrl,
        groupStatus = groupStatus,
        ownerEmail = ownerEmail,
        created = created,
        updated = updated,
        documents = documents,
        inviteId = inviteId,
        freeformInviteId = freeformInviteId,
        invites = invites,
        template = isTemplate,
        freeformInvites = freeformInvites,
        entityLabels = entityLabels,
    )
}
