package utils

/**
 * A lazy value without synchronisation, for values read on one thread only.
 */
fun <T> lazyNone(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
