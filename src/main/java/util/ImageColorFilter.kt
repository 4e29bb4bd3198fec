package util

import android.graphics.PorterDuff
import android.widget.ImageView
import androidx.annotation.ColorInt

/**
 * Tints the image with [color], keeping its shape.
 */
fun ImageView.setImageColorFilter(@ColorInt color: Int) {
    setColorFilter(color, PorterDuff.Mode.SRC_IN)
}
