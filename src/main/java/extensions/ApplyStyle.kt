package extensions

import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat

/**
 * Applies [style] as this view's text appearance.
 */
fun TextView.applyStyle(@StyleRes style: Int) {
    TextViewCompat.setTextAppearance(this, style)
}
