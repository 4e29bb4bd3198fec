/*
 * Contract for observing a user's consent group results and sync state, as ValueResult flows for
 * given export formats, optionally forcing a refresh.
 */
package app.consent3

import app.media.ValueResult
import kotlinx.coroutines.flow.Flow

interface ConsentService {
    fun observeUpdates(
        userId: String,
        formats: List<ExportFormat>,
        forceRefresh: Boolean,
    ): Flow<ValueResult<GroupFetchResult>>

    fun observeSyncState(
        userId: String,
        formats: List<ExportFormat>,
        forceRefresh: Boolean,
    ): Flow<ValueResult<SyncState>>
}
