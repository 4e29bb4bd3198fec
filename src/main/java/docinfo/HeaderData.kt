/*
 * Data class bundling a document header's name, preview URI, update time and status.
 */
package docinfo

import com.meltadex.app.view.DocumentState

data class HeaderData(
    val documentName: String,
    val previewUri: String,
    val displayedUpdateTimestamp: String,
    val statuses: DocumentState.DocumentStatus
)
