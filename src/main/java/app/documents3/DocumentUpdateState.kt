/*
 * Pairs a network Document with a flag saying whether it needs updating.
 */
package app.documents3

import com.meltadex.network.responses.document.Document

internal data class DocumentUpdateState(
    val document: Document,
    val needToUpdate: Boolean
)
