package session

/**
 * The user's app session; start() marks the moment it began.
 */
class SessionManager {

    @Volatile
    var startedAt: Long = 0L
        private set

    fun start() {
        startedAt = System.currentTimeMillis()
    }
}
