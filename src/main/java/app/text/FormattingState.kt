package app.text

/**
 * Immutable formatting snapshot, plus the list of text sizes offered.
 */
data class FormattingState(
    val fontName: String,
    val textSize: Int,
    val align: TextAlignment,
    val bold: Boolean,
    val italic: Boolean,
    val color: String,
    val availableTextSize: List<Int>
) {

}
