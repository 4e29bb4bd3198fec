package app.pages

import app.data.PageInfo
import app.data.RenderQuality
import app.data.RenderedPageData
import io.reactivex.Observable

internal interface PageSource {
    /**
     * Page indexes are zero-based positions into the pageInfos list.
     */
    fun loadPage(page: Int, quality: RenderQuality): Observable<RenderedPageData>
    val pageInfos: List<PageInfo>
}
