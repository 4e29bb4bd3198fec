package res

import com.meltadex.android.R

/**
 * Colours used by the terms of service dialog.
 */
object ColorIds {
    val linkHighlight = R.color.tos_link_highlight
    val stroke_highlighted = R.color.stroke_highlighted
    val stroke_default = R.color.stroke_default
}
