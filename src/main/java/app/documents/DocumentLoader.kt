/*
 * Declares a suspending source of a NamePair, so it can only be called from a coroutine.
 */
package app.documents

interface DocumentLoader {
    suspend fun load(): NamePair
}
