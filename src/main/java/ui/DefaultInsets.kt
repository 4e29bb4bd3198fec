package ui

import android.view.View

/**
 * Pads [view] by the system bars, as a screen's top view: see [applyRootInsets].
 */
fun applyDefaultInsets(view: View) = view.applyRootInsets()
