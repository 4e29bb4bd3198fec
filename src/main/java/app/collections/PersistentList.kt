/*
 * List type whose changes return a new PersistentList instead of changing the receiver. Batch
 * edits can go through a mutable builder, whose build yields a persistent result. @UnsafeVariance
 * lets E appear as a parameter despite the out variance.
 */
package app.collections

interface PersistentList<out E : Any> : ImmutableList<E>, ImmutableCollection<E> {

    fun filter(predicate: (E) -> Boolean): PersistentList<E>

    fun add(index: Int, element: @UnsafeVariance E): PersistentList<E>

    fun add(element: @UnsafeVariance E): PersistentList<E>

    fun addAll(elements: Collection<@UnsafeVariance E>): PersistentList<E>

    fun builder(): PersistentListBuilder<@UnsafeVariance E>

    fun remove(element: @UnsafeVariance E): PersistentList<E>

    fun removeAll(elements: Collection<@UnsafeVariance E>): PersistentList<E>

    fun set(index: Int, element: @UnsafeVariance E): PersistentList<E>

    fun removeAt(index: Int): PersistentList<E>

    interface PersistentListBuilder<E : Any> : MutableList<E> {
        fun build(): PersistentList<E>
    }
}
