package app.resources

import com.meltadex.android.R

/**
 * Font resources of the hint bubbles.
 */
object FontIds {
    @JvmField val text_font = R.font.roboto_regular
}
