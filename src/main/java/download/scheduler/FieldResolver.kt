package download.scheduler

import kotlinx.coroutines.flow.Flow

/**
 * Source of document download progress.
 */
interface FieldResolver {
    /** Emits a state each time a download starts, completes or fails. */
    fun observe(): Flow<DownloadState>
}
