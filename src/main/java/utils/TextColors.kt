package utils

import android.widget.TextView
import androidx.annotation.AttrRes
import color.ColorValue

/**
 * Colours the text with the theme colour that [attr] names.
 */
fun TextView.setTextColorAttr(@AttrRes attr: Int) {
    setTextColor(ColorValue.Attr(attr).resolve(context))
}
