/*
 * Set type whose add and remove return a new set.
 */
package app.collections

interface PersistentSet<out E : Any> : ImmutableCollection<E>, ImmutableSet<E> {
    fun add(element: @UnsafeVariance E): PersistentSet<E>

    fun remove(element: @UnsafeVariance E): PersistentSet<E>
}
