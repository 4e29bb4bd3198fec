package app.resources

import com.meltadex.android.R

/**
 * Colour resources of the hint bubbles.
 */
object ColorIds {
    @JvmField val text_color = R.color.white
    @JvmField val card_background = R.color.main_primary
}
