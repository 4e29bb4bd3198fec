package app.util

import android.content.Context
import androidx.annotation.DimenRes

/** The dimension resource in pixels, unrounded. */
fun getDimension(context: Context, @DimenRes dimenRes: Int): Float = context.resources.getDimension(dimenRes)
