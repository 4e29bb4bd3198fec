package app.ui

import android.view.View
import ui.applyRootInsets

/**
 * Pads this view by the system bars, as a screen's top view: the status bar at the top and the
 * navigation bar at the sides.
 */
fun View.applyDefaultInsets() = applyRootInsets()
