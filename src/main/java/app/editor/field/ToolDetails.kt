/*
 * Sealed contract for tool details, each of which reports whether it is valid.
 */
package app.editor.field

sealed interface ToolDetails {

    val isValid: Boolean
}
