/*
 * Editor modes passed as mode to EditorEvents, each with its label string.
 */
package app.analytics

enum class EditorMode(override val value: String) : ValueProvider {
    EDIT("editing"),
    SIGN("signing"),
    VIEW("view")
}
