package rg

/**
 * Stored font settings of a text field or tool. Alignments hold the enum names of
 * FontProperties; color holds hex digits without a leading '#'; zero limits mean no limit.
 */
data class TextStyle(
    @get:JvmName("getFontName") val familyName: String,
    val size: Int,
    val horizontalAlignment: String,
    val verticalAlignment: String,
    @get:JvmName("isBold") val bold: Boolean,
    @get:JvmName("isItalic") val italic: Boolean,
    @get:JvmName("isUnderline") val underlined: Boolean,
    val color: String,
    val maxLines: Int,
    @get:JvmName("getMaxChar") val maxChars: Int,
)
