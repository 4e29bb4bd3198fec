/*
 * Page view size, page size and angle with the angle zero by default; unlike the framework
 * variant, both sizes must be passed.
 */
package app.data

data class NativePageAttributes(
    override val viewSize: PageMetrics,
    override val pageSize: PageMetrics,
    override val angle: Float = angleOrZero()
) : PageAttributes {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A FrameworkPageAttributes holding identical values is never equal to this, since only
        // this type passes the check.
        if (other !is NativePageAttributes) return false

        if (viewSize != other.viewSize) return false
        if (pageSize != other.pageSize) return false
        if (!angleEquals(angle, other.angle)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = viewSize.hashCode()
        result = 31 * result + pageSize.hashCode()
        result = 31 * result + angleHashCode(angle)
        return result
    }

    override fun toString(): String {
        return "NativePageAttributes(viewSize=$viewSize, pageSize=$pageSize, angle=${angleToString(angle)})"
    }

}
