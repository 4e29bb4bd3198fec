/*
 * Decides which documents a folder request needs downloaded and puts download requests for them
 * into a priority queue that callers drain with takeNextDownload. scheduleIfNeeded and
 * scheduleAnyway first check that formats are non-empty, then resolve the FolderState into a
 * DocsToLoad. The normal path compares locally cached documents and PDF info against the requested
 * formats and, for groups, against update times; the forced path takes every id. The chosen ids
 * become DownloadRequest objects, are added to the queue and are reported back as a
 * ScheduleResult. The queue is the only mutable state, created once per scheduler instance.
 */
package download.scheduler

import app.consent3.ExportFormat
import app.folder.DocumentEditApi
import app.media.SuspendPriorityQueue
import doc.storage.BlueprintUpload
import doc.storage.BlueprintUploader
import doc.storage.DocumentDao
import doc.storage.EditorRoleDao
import doc.storage.LocalDocument
import download.DownloadPriority as DownloadOrigin
import download.manager.DownloadRequest
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class DownloadScheduler(
    private val documentRepository: DocumentDao,
    private val editorRoleDao: EditorRoleDao,
    private val blueprintUploader: BlueprintUploader,
    private val documentEditApi: DocumentEditApi
) {

    /**
     * Shared by every scheduling call on this instance; requests are ordered by ActionSource and
     * keyed by DownloadRequest.key.
     */
    private val downloadQueue = createCache()

    companion object {
        private fun createCache() = SuspendPriorityQueue<String, DownloadRequest>(
            comparator = ActionSource(),
            keySelector = DownloadRequest::key
        )
    }

    /**
     * Normal path: only documents whose cache does not satisfy the requested formats are returned.
     */
    private suspend fun resolveMode(mode: FolderState) =
        when (mode) {
            is FolderState.Single -> getDocsToLoadSingle(mode)
            is FolderState.Group -> getDocsToLoadGroup(mode)
        }

    private suspend fun resolveRequest(
        mode: FolderState,
        forceReload: Boolean
    ): DocsToLoad =
        if (forceReload) {
            resolveForceReloadRequest(mode)
        } else {
            resolveMode(mode)
        }

    /**
     * Throws IllegalArgumentException before any database or network lookup when no formats are
     * requested.
     */
    private fun validateModes(mode: FolderState) {
        require(mode.formats.isNotEmpty()) { "Modes should not be empty" }
    }

    private suspend fun enqueueDownloads(
        ids: List<String>,
        origin: DownloadOrigin,
        formats: List<ExportFormat>,
        groupId: String? = null
    ): List<FreeformAction> {

        // Every request in a batch gets the batch size as its priority, so a batch of 3 ids
        // enqueues three requests with priority 3.
        val requests = ids.map { id ->
            DownloadRequest(
                id = id,
                priority = ids.size,
                origin = origin,
                formats = formats,
                groupId = groupId
            )
        }


        downloadQueue.putAll(requests)

        return requests.map { request ->
            request.path
        }
    }

    /**
     * Both lookups run concurrently inside coroutineScope, so a failure in one cancels the other
     * and the exception reaches the caller. associateBy keeps the last entry when an id appears
     * twice.
     */
    private suspend fun getCache(ids: List<String>) = coroutineScope {
        val documentsDeferred = async {
            documentRepository.getDocumentsByIds(ids).associateBy {
                it.id
            }
        }

        val pdfDeferred = async {
            blueprintUploader.getPdfInfo(ids).associateBy {
                it.id
            }
        }

        CacheResult(
            documentsDeferred.await(),
            pdfDeferred.await()
        )
    }

    private class RequestTypeSummary(
        val requiresDocument: Boolean,
        val requiresPdfInfo: Boolean
    )

    /**
     * Only METADATA needs a local document and only PDF needs PDF info; any other format sets
     * neither flag, so needsFetch then returns false.
     */
    private fun summarizeRequestTypes(
        requestTypes: List<ExportFormat>
    ): RequestTypeSummary {
        return RequestTypeSummary(
            requiresDocument = requestTypes.contains(ExportFormat.METADATA),
            requiresPdfInfo = requestTypes.contains(ExportFormat.PDF)
        )
    }


    /**
     * The count is always 1; ids holds the single id only when its cache is missing for the
     * requested formats.
     */
    private suspend fun getDocsToLoadSingle(mode: FolderState.Single): DocsToLoad {
        val summary = summarizeRequestTypes(mode.formats)

        return if (isMissingCache(mode.id, summary)) DocsToLoad(
            1,
            listOf(mode.id),
        ) else DocsToLoad(
            1,
            emptyList(),
        )
    }


    private suspend fun getDocsToLoadGroup(mode: FolderState.Group): DocsToLoad {
        val summary = summarizeRequestTypes(mode.formats)

        val groupDocs = getGroupDocuments(
            groupId = mode.id,
            withUpdateFlags = false
        )
        val missingIds = getMissingGroupDocumentIds(summary, groupDocs)

        return DocsToLoad(
            count = groupDocs.size,
            ids = missingIds
        )
    }


    /**
     * Returns null only when no role row exists for the group, which lets getGroupDocuments fall
     * back to the network; a role with no documents gives an empty map and no network call.
     */
    private suspend fun getGroupDocsFromCache(groupId: String): Map<String, Long>? =
        editorRoleDao.getRole(groupId)
            ?.documents
            ?.associate { entity ->
                entity.id to entity.updated
            }

    private suspend fun getGroupDocsFromNetwork(groupId: String): Map<String, Long> =
        documentEditApi.getDocumentDetails(groupId)
            .documents
            .associate { document ->
                document.id to document.updated
            }

    private suspend fun getGroupDocuments(
        groupId: String,
        withUpdateFlags: Boolean
    ): Map<String, Long> {

        // With update flags the network is always used, so remote update times are current.
        if (withUpdateFlags) {
            return getGroupDocsFromNetwork(groupId)
        }

        return getGroupDocsFromCache(groupId)
            ?: getGroupDocsFromNetwork(groupId)
    }

    private suspend fun getMissingGroupDocumentIds(
        summary: RequestTypeSummary,
        groupDocs: Map<String, Long>
    ): List<String> {

        // Only ids known to the group are looked up, so cached documents outside the group are
        // ignored.
        val cache = getCache(groupDocs.keys.toList())

        return groupDocs
            .filter { (id, updatedAt) ->

                val document = cache.documents[id]
                // A missing document gives -1, which is below any non-negative remote time, so
                // that document counts as outdated.
                val pdfInfo = cache.pdfInfo[id]

                // -1 marks a document that is not cached locally
                val localUpdatedAt =
                    document?.updated ?: -1L


                val missingCache =
                    needsFetch(
                        summary = summary,
                        doc = document,
                        pdf = pdfInfo
                    )


                val outdated =
                    localUpdatedAt < updatedAt


                // Example: remote times {a: 500, b: 300}, local a updated 400, local b updated 300
                // with its required PDF info present. a is kept because 400 < 500; b is dropped
                // because 300 is not below 300 and nothing is missing.
                missingCache || outdated
            }
            .keys
            .toList()
    }

    private suspend fun isMissingCache(
        id: String,
        summary: RequestTypeSummary
    ): Boolean {

        val cache = getCache(listOf(id))

        return needsFetch(
            summary,
            cache.documents[id],
            cache.pdfInfo[id]
        )
    }

    private fun needsFetch(
        summary: RequestTypeSummary,
        doc: LocalDocument?,
        pdf: BlueprintUpload?
    ): Boolean {

        val needsDocument =
            summary.requiresDocument && doc == null

        val needsPdfInfo =
            summary.requiresPdfInfo && pdf == null

        return needsDocument || needsPdfInfo
    }




    /**
     * Forced path skips every cache check. Groups always list their documents from the network.
     */
    private suspend fun resolveForceReloadRequest(mode: FolderState): DocsToLoad =
        when (mode) {
            is FolderState.Single -> DocsToLoad(1, listOf(mode.id))
            is FolderState.Group -> {
                val groups = getGroupDocuments(
                    groupId = mode.id,
                    withUpdateFlags = true
                )
                val ids = groups.keys.toList()
                DocsToLoad(ids.size, ids)
            }
        }


    internal suspend fun scheduleAnyway(
        mode: FolderState
    ): ScheduleResult.Queued {
        validateModes(mode)

        // count is never used here; count and totalCount both equal the number of ids. A group
        // with no documents still returns Queued with an empty action list.
        val docs = resolveRequest(mode, true)
        val ids = docs.ids

        val actions = enqueueDownloads(
            ids = ids,
            origin = mode.origin,
            formats = mode.formats,
            groupId = (mode as? FolderState.Group)?.id
        )

        return ScheduleResult.Queued(
            actions = actions,
            count = ids.size,
            totalCount = ids.size
        )
    }


    internal suspend fun scheduleIfNeeded(
        mode: FolderState
    ): ScheduleResult {
        validateModes(mode)
        val docs = resolveRequest(mode, false)
        val count = docs.count
        val ids = docs.ids

        // Nothing is enqueued when the cache already covers everything; count is still reported so
        // the caller knows how many documents were checked.
        if (ids.isEmpty()) {
            return ScheduleResult.Empty(count)
        }

        val folderId = when (mode) {
            is FolderState.Single -> null
            is FolderState.Group -> mode.id
        }

        val actions = enqueueDownloads(
            ids = ids,
            origin = mode.origin,
            formats = mode.formats,
            groupId = folderId
        )


        // totalCount is the group size, or 1 for a single document, while count is only the number
        // actually queued.
        return ScheduleResult.Queued(
            actions = actions,
            count = ids.size,
            totalCount = count
        )
    }

    suspend fun takeNextDownload(): DownloadRequest {
        return downloadQueue.take()
    }

    /**
     * Empties the queue, dropping every pending request.
     */
    suspend fun processQueue() {
        downloadQueue.clear()
    }

}
