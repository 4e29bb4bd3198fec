/*
 * An insertion-ordered set kept as a persistent hash map from each element to its Links, with
 * first and last naming the two ends, or UnsetMarker when the set is empty. Adding appends at the
 * tail, removal splices neighbours together, iteration follows next links from first, and each
 * change returns a new set without altering the receiver.
 */
package app.collections.persistent

import app.collections.PersistentSet
import app.collections.hashmap.PersistentHashMap
import app.collections.internal.UnsetMarker

class PersistentOrderedSet<E : Any>(
    private val first: Any?,
    private val last: Any?,
    private val elements: PersistentHashMap<E, Links>
) : AbstractSet<E>(), PersistentSet<E> {

    override val size: Int
        get() = elements.size

    /**
     * A duplicate returns this unchanged and keeps its old position; otherwise, for [a, b], adding
     * c rewrites b's links to (a, c) and gives c (previous = b).
     */
    override fun add(element: E): PersistentSet<E> =
        if (elements.containsKey(element)) this
        else if (isEmpty()) PersistentOrderedSet(
            element,
            element,
            elements.put(element, Links())
        )
        else PersistentOrderedSet(
            first,
            element,
            elements
                .put(last as E, elements[last]!!.withNext(element))
                .put(element, Links(previous = last))
        )

    override fun contains(element: E): Boolean = elements.containsKey(element)

    override fun iterator(): Iterator<E> = PersistentSetIterator(first, elements)

    // Removes the element and links its former neighbours to each other.
    override fun remove(element: E): PersistentSet<E> =
        elements[element]?.let { links ->
            var result = elements.remove(element)

            if (links.hasPreviousLink())
                result =
                    result.put(
                        links.previous as E, result[links.previous]!!.withNext(
                            links.next
                        )
                    )

            if (links.hasNextLink())
                result =
                    result.put(
                        links.next as E, result[links.next]!!.withPrevious(
                            links.previous
                        )
                    )

            // Removing the head promotes its next element and removing the tail promotes its
            // previous; removing the only element leaves both ends as UnsetMarker.
            val newFirst = if (!links.hasPreviousLink()) links.next else first
            val newLast = if (!links.hasNextLink()) links.previous else last

            PersistentOrderedSet(newFirst, newLast, result)
        } ?: this

    companion object {
        /**
         * One shared empty instance serves every element type through the unchecked cast in
         * empty().
         */
        private val EMPTY: PersistentOrderedSet<Any> =
            PersistentOrderedSet(UnsetMarker, UnsetMarker, PersistentHashMap.empty())

        fun <E : Any> empty(): PersistentSet<E> = EMPTY as PersistentSet<E>
    }
}
