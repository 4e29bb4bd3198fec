package rg

/**
 * Stored font settings of a text field or tool. Alignments hold the enum names of
 * FontProperties; color holds hex digits without a leading '#'; zero limits mean no limit.
 */
data class TextStyle(
    val familyName: String,
    val size: Int,
    val horizontalAlignment: String,
    val verticalAlignment: String,
    val bold: Boolean,
    val italic: Boolean,
    val underlined: Boolean,
    val color: String,
    val maxLines: Int,
    val maxChars: Int,
)
