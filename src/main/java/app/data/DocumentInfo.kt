/*
 * Holds a document's identity, its position among documents and page counters.
 */
package app.data

data class DocumentInfo(
    val documentId: String,
    val documentName: String,
    val documentIndex: Int,
    val pageCount: Int,
    val pageIndex: Int,
    val currentPageInDocIndex: Int,
    val totalPagesInDoc: Int,
)
