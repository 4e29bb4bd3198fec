/*
 * Keeps editor roles in the settings store's filters queries and runs every read and write on the
 * injected IO dispatcher. saveAll replaces the whole role table, clearAll empties it, and
 * loadByDocumentId reads one document's roles back as RoleEntity values.
 */
package doc.storage

import app.dispatch.CoroutineDispatchers
import app.docstore.EditorRoles
import app.settings.SettingsStore
import app.settings.asyncAllResults
import kotlinx.coroutines.withContext

class DelightEditorRolesStorage(private val database: SettingsStore, private val dispatcher: CoroutineDispatchers) : DocumentStore {

    /**
     * Narrows the stored Long signing order and color index to Int, and passes isViewer into the
     * slot that saveAll fills from enabled.
     */
    private val EditorRoles.toEditorRole
    get() = RoleEntity(id, name, documentId, signingOrder.toInt(), colorIndex.toInt(), isViewer)


    constructor(database: SettingsStore) : this(database, CoroutineDispatchers.default)

    override suspend fun saveAll(roles: List<RoleEntity>) {
        withContext(dispatcher.ioDispatcher) {
            // Replace every stored role in a single transaction
            database.filters.transaction {
                // Clears the roles of all documents, not just those in the list, so an empty list
                // leaves no roles stored.
                database.filters.deleteAll()
                roles.forEach { role ->
                    database.filters.insertRole(role.roleId, role.name, role.colorIndex.toLong(), role.documentId, role.signingOrder.toLong(), role.enabled)
                }
            }
        }
    }

    override suspend fun loadByDocumentId(documentId: String): List<RoleEntity> = database.filters.getEditorRoles(documentId).asyncAllResults(dispatcher.ioDispatcher).map { it.toEditorRole }

    override suspend fun clearAll() {
        withContext(dispatcher.ioDispatcher) {
            database.filters.deleteAll()
        }
    }
}
