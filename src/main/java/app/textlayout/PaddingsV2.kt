/*
 * Four padding values, filled by TextViewFactory from a container view's paddings.
 */
package app.textlayout

data class PaddingsV2(
    val paddingStart: Int,
    val paddingEnd: Int,
    val paddingTop: Int,
    val paddingBottom: Int
)
