/*
 * Pairs a document with its link string as one immutable value.
 */
package app.signing.link

import com.meltadex.network.responses.document.Document

data class DocumentLinkContainer(
        val document: Document,
        val link: String)
