/*
 * Result of rendering a page: quality, optional bitmap and status; metrics come from the page's
 * own size.
 */
package app.data

import android.graphics.Bitmap

data class RenderedPageData(
    val pageInfo: PageInfo,
    val quality: RenderQuality?,
    val bitmap: Bitmap? = null,
    val status: RenderStatus
) {
    fun getPageMetrics(): PageMetrics = pageInfo.pageAttributes.pageSize
}
