package app.util2

import android.content.Context
import androidx.annotation.DimenRes

/**
 * The dimension [dimenRes] in whole pixels, as used for sizes.
 */
fun Context.dimenPxOf(@DimenRes dimenRes: Int): Int = resources.getDimensionPixelSize(dimenRes)
