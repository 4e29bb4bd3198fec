package utils

import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/**
 * The color int of [colorRes] in the context's theme.
 */
fun getColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

/**
 * The dimension [dimenRes] in whole pixels, rounded down, as used for offsets.
 */
fun getDimensionPixelOffset(context: Context, @DimenRes dimenRes: Int): Int =
    context.resources.getDimensionPixelOffset(dimenRes)

/**
 * The dimension [dimenRes] in whole pixels, rounded to the nearest, at least 1 when not 0, as used
 * for sizes.
 */
fun getDimensionPixelSize(context: Context, @DimenRes dimenRes: Int): Int =
    context.resources.getDimensionPixelSize(dimenRes)

/**
 * The string [stringRes] from this view's context.
 */
fun View.getString(@StringRes stringRes: Int): String = context.getString(stringRes)
