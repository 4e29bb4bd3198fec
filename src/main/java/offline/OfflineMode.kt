package offline

/**
 * Whether the editor may run its actions without a connection. Off until the offline mode is
 * switched on for the session.
 */
object OfflineMode {
    @Volatile
    private var enabled = false

    fun isEnabled(): Boolean = enabled

    fun setEnabled(value: Boolean) {
        enabled = value
    }
}
