package app.util2

import android.view.View

/**
 * Fades the view in or out and leaves it VISIBLE or GONE at the end; a view already in the
 * requested state is left alone.
 */
fun View.visibilityAnimate(visible: Boolean, duration: Long = 200L) {
    val isShown = visibility == View.VISIBLE
    if (isShown == visible) return
    animate().cancel()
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
