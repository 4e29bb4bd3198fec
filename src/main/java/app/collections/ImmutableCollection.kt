/*
 * Read-only collection type whose elements are non-null and covariant.
 */
package app.collections

interface ImmutableCollection<out E : Any> : kotlin.collections.Collection<E>
