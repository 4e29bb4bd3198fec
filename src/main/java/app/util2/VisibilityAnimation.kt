package app.util2

import android.view.View

/**
 * Fades the view in or out and leaves it VISIBLE or GONE at the end. A running fade is cancelled
 * first; a view already VISIBLE that is asked to show is faded back to full alpha.
 */
fun View.visibilityAnimate(visible: Boolean, duration: Long = 200L) {
    val isShown = visibility == View.VISIBLE
    animate().cancel()
    if (isShown == visible) {
        if (visible) animate().alpha(1f).setDuration(duration).start()
        return
    }
    if (visible) {
        alpha = 0f
        visibility = View.VISIBLE
        animate().alpha(1f).setDuration(duration).start()
    } else {
        animate().alpha(0f).setDuration(duration).withEndAction {
            visibility = View.GONE
            alpha = 1f
        }.start()
    }
}
