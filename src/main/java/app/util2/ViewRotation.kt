package app.util2

import android.view.View

/**
 * Turns the view to [degrees] with the default view animation.
 */
fun View.rotate(degrees: Float) {
    animate().rotation(degrees).start()
}
