/*
 * Sealed contract for types that expose a label string.
 */
package app.editor.field

sealed interface Labelled {
    val label: String
}
