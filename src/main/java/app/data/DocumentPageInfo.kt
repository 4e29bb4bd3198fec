/*
 * Pairs a page index with the id of its document.
 */
package app.data

data class DocumentPageInfo(val pageIndex: Int, val documentId: String)
