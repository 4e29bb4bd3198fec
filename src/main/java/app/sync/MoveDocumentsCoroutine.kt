/*
 * Suspends while the repository's document entity manager moves the listed ids from the source
 * folder to the target folder.
 */
package app.sync

import kotlinx.coroutines.CoroutineScope

internal class MoveDocumentsCoroutine(
    private val repository: SyncRepository,
    private val ids: List<String>,
    private val fromFolderId: String,
    private val toFolderId: String,
) {
    suspend fun invoke(scope: CoroutineScope) {
        repository.docEntityManager.moveEntities(ids, fromFolderId, toFolderId)
    }
}
