package app.documents3

import com.meltadex.network.responses.document.Document

/**
 * A server copy of a local document and whether the local copy must be refreshed from it.
 */
data class DeepLinkState(
    val document: Document,
    val needsUpdate: Boolean
)
