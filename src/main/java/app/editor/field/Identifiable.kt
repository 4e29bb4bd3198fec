/*
 * Sealed contract for items that expose both a value string and an id string.
 */
package app.editor.field

sealed interface Identifiable {
    val itemValue: String
    val itemId: String
}
