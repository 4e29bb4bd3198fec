/*
 * Size limit variants. ElementFactory builds FixedSizeSpec for width-and-height limits, RangeSpec
 * for single values such as checkbox width or font size, and OffsetSpec for dropdown width.
 */
package app.editor.resize

import android.util.Size

/**
 * Size limits used while resizing an element.
 */
interface PageSizeSpec {

    class BoundedSpec(
        val min: Int,
        val max: Int,
        val value: Int,
    ) : PageSizeSpec

    class FixedSizeSpec(
        val minWidth: Int,
        val maxWidth: Int,
        val minHeight: Int,
        val maxHeight: Int,
        val initialSize: Size,
    ) : PageSizeSpec

    class RangeSpec(
        val minSize: Int,
        val maxSize: Int,
        val defaultValue: Int,
    ) : PageSizeSpec

    /**
     * Takes maxSize before minSize, the reverse of RangeSpec, so call it with named arguments.
     */
    class OffsetSpec(
        val maxSize: Int,
        val minSize: Int,
        val defaultValue: Int,
    ) : PageSizeSpec
}
