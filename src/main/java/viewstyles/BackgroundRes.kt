package viewstyles

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Fills the view's background with the colour resource.
 */
fun View.setBackgroundRes(@ColorRes colorRes: Int) {
    setBackgroundColor(ContextCompat.getColor(context, colorRes))
}
