/*
 * Draws a thin colored line by filling a LinearLayout's background. The color is white unless a
 * color resource is passed to the two-argument constructor.
 */
package app.signing.state

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import app.util2.ContextUtils
import app.util2.dpToPx
import com.meltadex.android.R

/**
 * Vertical divider, 1dp wide and as tall as its parent.
 */
class DividerView : LinearLayout {

    constructor(context: Context, @ColorRes colorRes: Int) : super(context) {
        applyDividerStyle(null, colorRes)
    }

    constructor(context: Context) : super(context) {
        applyDividerStyle(null, R.color.white)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyDividerStyle(attrs, R.color.white)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyDividerStyle(attrs, R.color.white)
    }

    private fun applyDividerStyle(attrs: AttributeSet?, colorRes: Int) {
        // These FrameLayout params stay with the view when it is added in code without params. XML
        // inflation replaces them with params built from the XML attributes.
        layoutParams = FrameLayout.LayoutParams(1.dpToPx, FrameLayout.LayoutParams.MATCH_PARENT)
        setBackgroundColor(ContextUtils.getColor(context, colorRes))
    }
}
