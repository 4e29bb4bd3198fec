package design

import com.meltadex.android.R

/**
 * Fonts of the invite screens.
 */
object FontRes {
    @JvmField val regular = R.font.roboto_regular
}
