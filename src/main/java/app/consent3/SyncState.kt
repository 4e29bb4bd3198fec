package app.consent3

import app.document8.DocumentListItem

/**
 * Sync outcome: Loaded keeps its name, formats and cache flag private, while Failed exposes its
 * error item.
 */
sealed class SyncState {
    class Loaded(
        private val name: String,
        private val items: List<ExportFormat>,
        private val fromCache: Boolean,
    ) : SyncState()

    class Failed(
        val error: DocumentListItem.Document2,
    ) : SyncState()
}
