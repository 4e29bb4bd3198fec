/*
 * Tells field navigation which way to step: to the next field or the previous one.
 */
package app.editor.signing

sealed class Direction {
    data object Next : Direction()
    data object Previous : Direction()
}
