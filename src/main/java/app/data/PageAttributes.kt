/*
 * Sealed contract for page view size, page size and rotation angle.
 */
package app.data

sealed interface PageAttributes {
    val angle: Float
    val viewSize: PageMetrics
    val pageSize: PageMetrics
}
