package config

/**
 * App-wide state: whether the app runs in a restricted mode in which documents can't be kept for
 * offline use.
 */
object AppState {

    @Volatile
    private var restricted: Boolean = false

    fun isRestricted(): Boolean = restricted
}
