package app.document.draft

import app.data.PageMetrics
import io.reactivex.Single

/**
 * Pages of opened documents kept for the editor: the metrics of one page, and clearing them all.
 */
interface PageCache {
    fun loadPage(documentId: String, pageIndex: Int): Single<PageMetrics>

    fun clear()
}
