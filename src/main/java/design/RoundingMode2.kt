package design

/**
 * Which corners of a row in a grouped list are rounded: all of them for a lone row, the top ones
 * for the first, the bottom ones for the last and none in between.
 */
enum class RoundingMode2 {
    Single,
    Top,
    Middle,
    Bottom
}
