/*
 * Snapshot of a view's four starting padding or margin values.
 */
package app.ui

internal data class InitialIndent(val left: Int, val top: Int, val right: Int, val bottom: Int)
