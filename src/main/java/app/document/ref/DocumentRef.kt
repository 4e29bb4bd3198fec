/*
 * Sealed base for document references that each resolve to a string.
 */
package app.document.ref

sealed class DocumentRef<T> {
    abstract fun resolve(): String
}
