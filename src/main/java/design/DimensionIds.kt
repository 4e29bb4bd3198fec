package design

import com.meltadex.android.R

/**
 * Dimensions of the invite signer rows.
 */
object DimensionIds {
    @JvmField val item_bottom_margin = R.dimen.invite_signer_item_bottom_margin
}
