package util

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat

/**
 * The color int of [colorRes] in the context's theme.
 */
fun getColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

/**
 * The color int of [colorRes] in this context's theme.
 */
fun Context.getColorCompat(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/**
 * The dimension [dimenRes] in whole pixels, rounded down, as used for offsets.
 */
fun Context.getDimensionPixelOffset(@DimenRes dimenRes: Int): Int = resources.getDimensionPixelOffset(dimenRes)

@JvmName("dimensionPixelOffsetOf")
fun getDimensionPixelOffset(context: Context, @DimenRes dimenRes: Int): Int = context.getDimensionPixelOffset(dimenRes)
