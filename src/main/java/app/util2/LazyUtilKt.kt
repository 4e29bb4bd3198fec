package app.util2

/**
 * Creates a lazy value without synchronization (LazyThreadSafetyMode.NONE).
 * You must pass a constructor or initializer.
 */
fun <T> lazyNone(function: () -> T) = lazy(LazyThreadSafetyMode.NONE, function)
