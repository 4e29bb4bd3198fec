/*
 * Notified when a press starts and, after a drag ends, with the view's position.
 */
package app.editor.touch

interface GestureCallback {

    fun onPress()

    fun onRelease(x: Float, y: Float)
}
