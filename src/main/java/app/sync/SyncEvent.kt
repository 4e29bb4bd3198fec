/*
 * Sealed set of sync events: a folder's document batch, or a changes_v2 update signal.
 */
package app.sync

import com.meltadex.app.data.entity.DocumentLocal

sealed class SyncEvent {

    data class PartSynced(
        val folderId: String,
        val partOfDocs: List<DocumentLocal> = emptyList()
    ) : SyncEvent()

    data object UpdateChangesV2 : SyncEvent()
}
