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

    /**
     * The queue and the download lock are keyed by the request (document and formats), so one
     * request is fetched once at a time and a newer like request replaces a queued one.
     */
    val key: String get() = path

    /**
     * Reported with the download result; the scheduler hands it to callers to match results. It
     * names the document and the formats asked for: a result of an earlier request for the same
     * document with other formats (the last result is replayed to new subscribers) must not answer
     * this one, e.g. a metadata download must not answer a PDF download.
     */
    val path: String get() = "$id:${formats.joinToString(",")}"

    /** The group the document file is stored under, null for a single document. */
    val tag: String? get() = groupId
}
