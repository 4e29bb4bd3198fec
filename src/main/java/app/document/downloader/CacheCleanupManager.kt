/*
 * Deletes the cached data for a set of documents. Document records and PDF info are removed by
 * source paths, and roles are removed by target paths. The page store then marks every given path
 * NOT_LOADED. The status map is built from the payload before any deletion, so the status update
 * always covers both lists in full.
 */
package app.document.downloader

import mz.LocalLoadingStatus
import doc.storage.BlueprintUploader
import doc.storage.DocumentDao
import doc.storage.DocumentPageDao
import doc.storage.EditorRoleDao

class CacheCleanupManager(
    private val documentPageDao: DocumentPageDao,
    private val documentStore: DocumentDao,
    private val blueprintUploader: BlueprintUploader,
    private val roleStore: EditorRoleDao
) {

    /**
     * A path that appears in both lists gives one map entry, because map keys are unique. Two
     * empty lists give an empty map.
     */
    private fun buildClearedStatuses(removedSources: List<String>, removedTargets: List<String>): Map<String, LocalLoadingStatus> {
        val cleared = mutableMapOf<String, LocalLoadingStatus>()
            removedSources.forEach { cleared[it] = LocalLoadingStatus.NOT_LOADED }
            removedTargets.forEach { cleared[it] = LocalLoadingStatus.NOT_LOADED }
        return cleared
    }

    suspend fun clearCache(payload: CacheTargets) {
        val clearedStatuses = buildClearedStatuses(payload.sourcePaths, payload.targetPaths)

        documentStore.deleteDocuments(payload.sourcePaths)
        blueprintUploader.deletePdfInfo(payload.sourcePaths)
        roleStore.deleteRoles(payload.targetPaths)

        documentPageDao.updatePdfInfo(clearedStatuses)
    }
}
