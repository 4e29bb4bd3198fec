package util

import android.widget.TextView
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

/**
 * Sets the text's typeface from a font resource.
 */
fun setFontRes(view: TextView, @FontRes fontRes: Int) {
    view.typeface = ResourcesCompat.getFont(view.context, fontRes)
}
