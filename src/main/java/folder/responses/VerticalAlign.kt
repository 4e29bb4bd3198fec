/*
 * Names three vertical alignment values: top, middle and bottom.
 */
package folder.responses

enum class VerticalAlign {
    TOP,
    MIDDLE,
    BOTTOM
}
