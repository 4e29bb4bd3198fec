package styling

import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat

/**
 * Applies a text style to a view made in code.
 */
object TextViewStyler {
    fun applyStyle(view: TextView, @StyleRes styleRes: Int) {
        TextViewCompat.setTextAppearance(view, styleRes)
    }
}
