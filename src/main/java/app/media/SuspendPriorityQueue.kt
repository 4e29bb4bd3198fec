/*
 * Keeps items sorted by the comparator and unique by key, and hands them out one by one to
 * suspending takers. nonEmpty lets take wait until putAll adds items.
 */
package app.media

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SuspendPriorityQueue<K, V>(
    private val comparator: Comparator<V>,
    private val keySelector: (V) -> K,
) {
    private val items = mutableListOf<V>()
    /**
     * A later put with the same key replaces the stored item.
     */
    private val index = mutableMapOf<K, V>()
    private val mutex = Mutex()
    /**
     * Serializes takers so only one at a time waits for and removes an item.
     */
    private val takeMutex = Mutex()
    private val nonEmpty = MutableStateFlow(false)

    suspend fun clear() = mutex.withLock {
        items.clear()
        index.clear()
        nonEmpty.value = false
    }

    suspend fun putAll(values: List<V>) {
        if (values.isEmpty()) return

        mutex.withLock {
            values.forEach { value ->
                val key = keySelector(value)
                // The old item for a repeated key is removed first, and within one call the last
                // value for a key wins.
                if (key in index) {
                    items.remove(index.getValue(key))
                    index.remove(key)
                }
                index[key] = value
                items.add(value)
            }
            items.sortWith(comparator)
            nonEmpty.value = true
        }
    }

    // Suspends until the queue holds an item, then removes and returns the first one.
    suspend fun take(): V = takeMutex.withLock {
        var taken = emptyList<V>()
        while (taken.isEmpty()) {
            nonEmpty
                .filter { it }
                .first()
            taken = mutex.withLock {
                // clear can empty the list after nonEmpty was seen true, and an empty result makes
                // the loop wait again.
                if (items.isEmpty()) return@withLock emptyList()
                items
                    .removeAt(0)
                    .also {
                        index.remove(keySelector(it))
                        if (items.isEmpty()) {
                            nonEmpty.value = false
                        }
                    }
                    .let { listOf(it) }
            }
        }
        taken.single()
    }
}
