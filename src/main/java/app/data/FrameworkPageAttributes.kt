/*
 * Page view size, page size and angle, all zero by default; equality and hashing route the angle
 * through the degree helpers.
 */
package app.data

data class FrameworkPageAttributes(
    override val viewSize: PageMetrics = PageMetrics(),
    override val pageSize: PageMetrics = PageMetrics(),
    override val angle: Float = angleOrZero(),
) : PageAttributes {


    fun hasEmptySize(): Boolean {
        // True only when both sizes are empty, so an empty view size alone returns false.
        return viewSize.isEmpty() && pageSize.isEmpty()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FrameworkPageAttributes) return false

        if (viewSize != other.viewSize) return false
        if (pageSize != other.pageSize) return false
        if (!angleEquals(angle, other.angle)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = viewSize.hashCode()
        result = 31 * result + pageSize.hashCode()
        // Float hashing follows the same bit rules as angleEquals, so equal objects hash equally.
        result = 31 * result + angleHashCode(angle)
        return result
    }

    override fun toString(): String {
        return "FrameworkPageAttributes(viewSize=$viewSize, pageSize=$pageSize, angle=${angleToString(angle)})"
    }

}
