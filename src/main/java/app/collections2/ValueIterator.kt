/*
 * Yields a TrackedMap's values by reading the current entry, advancing, then returning that
 * entry's value.
 */
package app.collections2

private class ValueIterator<K, V>(map: TrackedMap<K, V>, iterator: Iterator<Map.Entry<K, V>>) :
    TrackedMapIterator<K, V>(map, iterator), MutableIterator<V> {
    override fun next(): V {
        val entry = currentEntry() ?: throw IllegalStateException()
        advance()
        return entry.value
    }
}
