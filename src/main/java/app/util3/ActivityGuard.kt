package app.util3

import android.app.Activity

/**
 * Returns true only when action threw IllegalArgumentException and the activity was finished; any
 * other exception still propagates.
 */
inline fun Activity.runOrFinish(action: () -> Unit): Boolean =
    try { action(); false } catch (e: IllegalArgumentException) { finish(); true }
