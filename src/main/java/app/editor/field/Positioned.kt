/*
 * Sealed contract for types that carry a Position value.
 */
package app.editor.field

sealed interface Positioned {
    val position: Position
}
