/*
 * Fetches group entities and their loading statuses for a list of ids, running both lookups at the
 * same time on the IO dispatcher. It then merges each entity with its status through ResultMapper
 * into group list items. Only ids that have a group entity appear in the result.
 */
package app.documentgroup

import app.dispatch.CoroutineDispatchers
import app.documents2.ResultMapper
import app.document8.DocumentListItem as GroupListItem
import mz.LocalLoadingStatus
import doc.storage.DocumentPageDao
import doc.storage.EditorRoleDao
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class DocumentGroupEntityProvider(
    private val groupsRepository: EditorRoleDao,
    private val statusRepository: DocumentPageDao,
    private val dispatchers: app.dispatch.CoroutineDispatchers
) {
    /**
     * Convenience constructor that falls back to CoroutineDispatchers.default when no dispatchers
     * are supplied.
     */
    constructor(
        groupsRepository: EditorRoleDao,
        statusRepository: DocumentPageDao
    ) : this(
        groupsRepository,
        statusRepository,
        app.dispatch.CoroutineDispatchers.default
    )

    private val groupMapper = ResultMapper()

    suspend fun getGroups(ids: List<String>): List<GroupListItem.DocumentGroup> {
        // An empty id list skips both repository calls.
        if (ids.isEmpty()) return emptyList()

        return coroutineScope {
            // Both lookups run concurrently, and coroutineScope waits for both; if either one
            // fails, the other is cancelled and the exception propagates.
            val groupsDeferred = async(dispatchers.ioDispatcher) {
                groupsRepository.getRolesByDocument(ids).associateBy { it.id }
            }

            val statusesDeferred = async(dispatchers.ioDispatcher) {
                statusRepository.getPdfInfoMap(ids)
            }

            val groups = groupsDeferred.await()
            val statuses = statusesDeferred.await()

            // The output follows the keyed map. Ids without an entity are dropped, and for
            // duplicate entity ids the last one wins. A missing status becomes NOT_LOADED.
            groups.map { (id, entity) ->
                groupMapper.mapResult(
                    result = entity,
                    loadingStatus = statuses[id] ?: LocalLoadingStatus.NOT_LOADED
                )
            }
        }
    }
}
