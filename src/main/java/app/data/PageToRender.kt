/*
 * Pairs a page with the render quality to use, Normal by default.
 */
package app.data

data class PageToRender(
    val pageInfo: PageInfo,
    val quality: RenderQuality = RenderQuality.Normal
)
