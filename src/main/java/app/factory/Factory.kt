/*
 * Creates a PendingLinkStore for the given id, typed only as Any.
 */
package app.factory

object Factory {
    fun create(id: Int): Any = PendingLinkStore(id)
}
