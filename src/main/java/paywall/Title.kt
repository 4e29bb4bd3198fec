/*
 * A paywall title is either empty or two lines, each holding text with start and end indices.
 */
package paywall

sealed class Title {
    object EmptyTitle : Title()

    data class DynamicTitle(
        val line1: UnderscoredText,
        val line2: UnderscoredText,
    ) : Title()

    data class UnderscoredText(val text: String, val start: Int, val end: Int) {
        companion object FACTORY {
            /**
             * Both indices are set to -1, meaning no range.
             */
            fun create(text: String): UnderscoredText = UnderscoredText(text, -1, -1)
        }
    }
}
