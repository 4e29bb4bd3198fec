package document3

/**
 * Implementations must keep isEnabled consistent with the last setEnabled value.
 */
interface ToggleListener {
    fun setEnabled(isEnabled: Boolean)
    fun isEnabled(): Boolean
}
