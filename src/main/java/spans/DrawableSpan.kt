package spans

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * Shows [drawable] in place of the text it spans, at the drawable's own size.
 */
class DrawableSpan(drawable: Drawable?) : ImageSpan(drawable!!.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) })
