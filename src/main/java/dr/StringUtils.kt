package dr

/**
 * String checks of the earlier build's screens.
 */
object StringUtils {

    /** True for an empty string or one of blanks only. */
    fun isBlank(text: CharSequence): Boolean = text.isBlank()
}
