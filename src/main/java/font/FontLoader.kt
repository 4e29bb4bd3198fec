package font

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

/**
 * Loads the bundled fonts that text tools are drawn with.
 */
object FontLoader {

    fun load(context: Context, @FontRes fontResId: Int): Typeface? =
        ResourcesCompat.getFont(context, fontResId)
}
