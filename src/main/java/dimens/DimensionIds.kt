package dimens

import com.meltadex.android.R

/**
 * Spacings of the quick invite list.
 */
object DimensionIds {
    @JvmField val spacingAround = R.dimen.quick_invite_spacing_around
    @JvmField val spacingTop = R.dimen.quick_invite_spacing_top
}
