package app.window

import android.app.Activity

/**
 * Reports whether the given activity is currently shown in multi-window mode.
 */
object MultiWindowChecker {

    fun isInMultiWindowMode(activity: Activity): Boolean {
        return activity.isInMultiWindowMode
    }
}
