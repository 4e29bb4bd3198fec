/*
 * Exposes the key bytes that the database provider reads on each storage call.
 */
package app.settings

interface KeyProvider {
    val key: ByteArray
}
