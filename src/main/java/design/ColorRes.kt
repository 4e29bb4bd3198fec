package design

import com.meltadex.android.R

/**
 * Colours of the invite screens.
 */
object ColorRes {
    @JvmField val divider = R.color.divider_r15
}
