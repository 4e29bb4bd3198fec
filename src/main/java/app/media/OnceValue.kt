package app.media

// Hands out the wrapped value on the first call only; later calls get null.
class OnceValue<T>(private val value: T) {
    private var taken = false
    fun take(): T? = if (taken) {
        null
    } else {
        // The flag is set before returning, so every later call sees null.
        taken = true
        value
    }
}
