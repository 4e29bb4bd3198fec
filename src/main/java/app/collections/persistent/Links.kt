package app.collections.persistent

import app.collections.internal.UnsetMarker

// Neighbours of an element in insertion order; UnsetMarker stands for "no neighbour".
class Links(
    val previous: Any? = UnsetMarker,
    val next: Any? = UnsetMarker
) {
    /**
     * Identity check, so a null element still counts as a neighbour; only UnsetMarker means none.
     */
    fun hasNextLink(): Boolean = next !== UnsetMarker

    fun hasPreviousLink(): Boolean = previous !== UnsetMarker

    fun withNext(next: Any?): Links = Links(previous = previous, next = next)

    fun withPrevious(previous: Any?): Links = Links(previous = previous, next = next)
}
