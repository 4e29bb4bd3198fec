package utils

import android.app.Activity

/**
 * Finishes the activity when it was started without extras; true tells the caller to stop its
 * setup.
 */
fun Activity.finishIfNoExtras(): Boolean {
    if (intent?.extras == null) {
        finish()
        return true
    }
    return false
}
