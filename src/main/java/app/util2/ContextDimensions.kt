package app.util2

import android.content.Context
import androidx.annotation.DimenRes

/**
 * Pixel size of a dimension resource, rounded as Resources.getDimensionPixelSize does.
 */
fun Context.getDimensionPixelSize(@DimenRes dimenRes: Int): Int = resources.getDimensionPixelSize(dimenRes)
