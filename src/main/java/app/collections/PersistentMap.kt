/*
 * Read-only map type whose edits go through a mutable builder that builds a new map.
 */
package app.collections

interface PersistentMap<K : Any, out V : Any> : Map<K, V> {

    fun builder(): PersistentMapBuilder<K, @UnsafeVariance V>

    interface PersistentMapBuilder<K : Any, V : Any> : MutableMap<K, V> {

        fun build(): PersistentMap<K, V>
    }
}
