/*
 * Describes what a list page asks for: a sorted listing or a text search. Each carries a
 * file-downloading mode, enabled by default, and data-class equality lets requests be compared.
 */
package app.dialog2

import app.folder2.SortSettings
import app.sync.FilesDownloadingMode

sealed class ListRequest(open val syncStrategy: FilesDownloadingMode) {

    data class SortRequest(
        val order: SortSettings,
        val downloadMode: FilesDownloadingMode =
            FilesDownloadingMode.FILES_DOWNLOADING_ENABLED
    ) : ListRequest(downloadMode)

    data class Search(
        val query: String,
        override val syncStrategy: FilesDownloadingMode =
            FilesDownloadingMode.FILES_DOWNLOADING_ENABLED
    ) : ListRequest(syncStrategy)
}
