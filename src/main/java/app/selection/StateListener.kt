/*
 * Callback for selection state changes; as a fun interface it accepts a lambda.
 */
package app.selection

fun interface StateListener {
    fun onStateChanged(state: SelectionState)
}
