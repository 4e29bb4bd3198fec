/*
 * Read-only list type whose subList returns a view over the same backing list instead of a copy.
 */
package app.collections

import app.collections.util.checkElementIndex
import app.collections.util.checkRangeIndexes

interface ImmutableList<out E : Any> : ImmutableCollection<E>, kotlin.collections.List<E> {

    override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> {
        return PersistentSubList(this, fromIndex, toIndex)
    }

    /**
     * Reads go to the base list by offset, and nested subLists are rebased onto that base list, so
     * views never chain. Example: size 10, subList(2, 8) then subList(1, 3) gives
     * PersistentSubList(list, 3, 5).
     */
    private class PersistentSubList<out E : Any>(
        private val list: ImmutableList<E>,
        private val fromIndex: Int,
        private val toIndex: Int,
    ) : kotlin.collections.AbstractList<E>(), ImmutableList<E> {
        init {
            checkRangeIndexes(fromIndex, toIndex, list.size)
        }

        override val size: Int = toIndex - fromIndex

        override fun get(index: Int): E {
            // Checked against the view's size, not the base list's, so index 6 on a 2..8 view
            // fails instead of reading base[8].
            checkElementIndex(index, size)
            return list[fromIndex + index]
        }

        override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> {
            checkRangeIndexes(fromIndex, toIndex, size)
            return PersistentSubList(list, this.fromIndex + fromIndex, this.fromIndex + toIndex)
        }
    }
}
