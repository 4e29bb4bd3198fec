/*
 * Sealed contract for types that expose a title string.
 */
package app.editor.field

sealed interface Titled {
    val title: String
}
