package extensions

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * The colour state list of [colorRes]; a plain colour gives a list with that single colour.
 */
fun Context.colorStateListOf(@ColorRes colorRes: Int): ColorStateList =
    ContextCompat.getColorStateList(this, colorRes) ?: ColorStateList.valueOf(ContextCompat.getColor(this, colorRes))
