/*
 * Small static helpers for Koin holder access, the lazy mode, random ids, class names, trimmed
 * stack traces, concurrent maps and synchronized blocks.
 */
package app.util

import app.koin.global.KoinApplicationHolder
import app.koin.global.KoinManager
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

object SystemUtils {

    fun getDispatcher(): KoinManager = KoinApplicationHolder

    fun getLazyMode(): LazyThreadSafetyMode {
        return LazyThreadSafetyMode.SYNCHRONIZED
    }

    fun randomId(): String {
        return UUID.randomUUID().toString()
    }

    fun getClassName(type: KClass<*>) = type.java.name

    /**
     * Frames are kept up to the first one whose class name contains sun.reflect. For a trace A, B,
     * sun.reflect X, C, it prints the exception line, then A and B, each after a newline and tab.
     */
    fun formatStackTrace(exception: Exception) =
        exception.toString() + "\n\t" + exception.stackTrace
            .takeWhile { !it.className.contains("sun.reflect") }
            .joinToString(separator = "\n\t")

    /**
     * Backed by ConcurrentHashMap, so null keys and null values are rejected.
     */
    fun <K, V> newConcurrentMap(): MutableMap<K, V> = ConcurrentHashMap()

    fun <R> runSynchronized(lock: Any, block: () -> R): R = synchronized(lock, block)
}
