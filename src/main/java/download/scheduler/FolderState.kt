package download.scheduler

import app.consent3.ExportFormat
import download.DownloadPriority

/**
 * What to download: one document or a whole group, with the formats and the urgency.
 */
sealed class FolderState(val id: String, val formats: List<ExportFormat>, val origin: DownloadPriority) {
    class Single(id: String, formats: List<ExportFormat>, origin: DownloadPriority) : FolderState(id, formats, origin)
    class Group(id: String, formats: List<ExportFormat>, origin: DownloadPriority) : FolderState(id, formats, origin)
}
