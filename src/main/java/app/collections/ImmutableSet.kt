/*
 * Read-only set type that joins ImmutableCollection with Kotlin's Set.
 */
package app.collections

interface ImmutableSet<out E : Any> : ImmutableCollection<E>, Set<E>
