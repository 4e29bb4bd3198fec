/*
 * Receives the pressed flag: true on down, false on up or cancel.
 */
package app.editor.touch

fun interface PressStateListener {

    fun setPressed(pressed: Boolean)
}
