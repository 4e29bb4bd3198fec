package download.manager

import app.consent3.ExportFormat
import download.DownloadPriority
import kotlinx.coroutines.flow.Flow

/**
 * Queues document and group downloads and runs them; stop() drops what is pending, for example
 * on logout, and start() launches the workers again.
 */
interface DocumentDownloadManager {
    fun downloadDocument(
        documentName: String,
        formats: List<ExportFormat>,
        documentOpen: DownloadPriority,
        forceStartDownload: Boolean = false
    ): Flow<DoneActionResponse>

    fun downloadGroup(
        groupName: String,
        groups: List<ExportFormat>,
        groupOpen: DownloadPriority,
        forceStartDownload: Boolean = false
    ): Flow<DocumentGroupResponse>

    suspend fun stop()

    fun start()
}
