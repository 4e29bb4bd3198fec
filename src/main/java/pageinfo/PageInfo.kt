package pageinfo

import app.folders3.DocumentId

/** The page the editor shows: its document, title, zero-based index and the page count. */
class PageInfo(
    val documentId: DocumentId,
    val title: String,
    val pageIndex: Int,
    val pageCount: Int,
)
