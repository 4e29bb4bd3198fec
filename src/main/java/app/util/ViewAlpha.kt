package app.util

import android.view.View

/**
 * Full opacity while enabled; a disabled view is dimmed to [disabledAlpha].
 */
fun View.applyEnabledAlpha(enabled: Boolean, disabledAlpha: Float = 0.5f) {
    alpha = if (enabled) 1f else disabledAlpha
}
