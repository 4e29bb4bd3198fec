package app.document.draft

import app.data.PageMetrics
import app.pages.PdfPageLoader
import io.reactivex.Single
import pdfdata.PdfFileDataSource

/**
 * Pages of opened documents kept for the editor: the metrics of one page, and clearing them all.
 */
class PageCache(
    private val pageLoader: PdfPageLoader,
    private val fileDataSource: PdfFileDataSource,
) {
    /** Reads the size of a page from the document's local PDF file; the renderer stays open. */
    fun loadPage(documentId: String, pageIndex: Int): Single<PageMetrics> =
        fileDataSource.loadFileData(listOf(documentId))
            .firstOrError()
            .flatMap { files -> pageLoader.getPageSize(files.first().file, pageIndex) }

    /** Closes every renderer opened so far. */
    fun clear() {
        pageLoader.closeAll()
    }
}
