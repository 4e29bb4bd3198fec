package download.manager

import app.consent3.ExportFormat
import download.DownloadPriority

/**
 * One queued document download: the document, the size of the batch it came in (its priority),
 * how urgently it was asked for, the formats to fetch and the group it belongs to, if any.
 */
class DownloadRequest(
    val id: String,
    val priority: Int,
    val origin: DownloadPriority,
    val formats: List<ExportFormat>,
    val groupId: String? = null
) {
    val documentId: String get() = id

    /** The queue and the download lock are keyed by document, so a document is fetched once at a time. */
    val key: String get() = id

    /** Reported with the download result; the scheduler hands it to callers to match results. */
    val path: String get() = id

    /** The group the document file is stored under, null for a single document. */
    val tag: String? get() = groupId
}
