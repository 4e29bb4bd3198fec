/*
 * Text for a field, either plain or a date holding a timestamp.
 */
package app.editor.field

sealed interface TextSource {

    val text: String

    data class DateText(
            val timestamp: Long = 0L,
            override val text: String = "",
    ) : TextSource

    @JvmInline
    value class PlainText(override val text: String = "") : TextSource

}
