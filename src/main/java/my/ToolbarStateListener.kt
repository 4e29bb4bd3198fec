/*
 * Callback that shows or hides the mode control and the three colour controls.
 */
package my

interface ToolbarStateListener {
    fun setControlsVisible(modeVisible: Boolean, blackVisible: Boolean, blueVisible: Boolean, redVisible: Boolean)
}
