package app.sync

/**
 * Holder for differently formatted ids.
 *
 * @property serverIds - ids from server
 * @property localIds - ids from local storage
 * */
data class IDs(
    val serverIds: List<String>,
    val localIds: List<String>
)
