package app.media

// take() hands out the wrapped value on the first call only; later calls get null. value reads it
// without taking it.
class OnceValue<T>(val value: T) {
    private var taken = false
    fun take(): T? = if (taken) {
        null
    } else {
        // The flag is set before returning, so every later call sees null.
        taken = true
        value
    }
}
