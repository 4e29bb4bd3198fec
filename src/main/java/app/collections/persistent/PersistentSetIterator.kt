/*
 * Walks a Links chain from a starting key, looking up each key to find its successor, and stops
 * after as many steps as the map holds rather than at UnsetMarker; removal is unsupported.
 */
package app.collections.persistent

import java.util.ConcurrentModificationException

open class PersistentSetIterator<E>(
    private var nextKey: Any?,
    private val links: Map<E, Links>
) : MutableIterator<E> {

    private var visited = 0

    private fun ensureHasNext() {
        if (!hasNext())
            throw NoSuchElementException()
    }

    override fun hasNext(): Boolean = visited < links.size

    override fun next(): E {
        ensureHasNext()

        val current = nextKey

        // A key missing from the map ends iteration with ConcurrentModificationException.
        visited++

        links[current]?.let { nextKey = it.next } ?: throw ConcurrentModificationException(
            "Hash code of an element ($current) has changed after it was added to the persistent set."
        )

        @Suppress("UNCHECKED_CAST")
        return current as E
    }

    override fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
