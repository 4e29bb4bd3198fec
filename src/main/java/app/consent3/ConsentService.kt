package app.consent3

import app.media.ValueResult
import fb0.e_2

internal interface ConsentService {
    /**
     * forceRefresh asks for fresh data instead of cached results.
     */
    fun observeUpdates(
        userId: String,
        formats: List<ExportFormat>,
        forceRefresh: Boolean,
    ): e_2<ValueResult<GroupFetchResult>>

    fun observeSyncState(
        userId: String,
        formats: List<ExportFormat>,
        forceRefresh: Boolean,
    ): e_2<ValueResult<SyncState>>
}
