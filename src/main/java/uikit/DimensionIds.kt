package uikit

import com.meltadex.android.R

/**
 * Spacings of the page grid screens.
 */
object DimensionIds {
    @JvmField val margin_default = R.dimen.margin_default
    @JvmField val grid_spacing = R.dimen.grid_spacing
    @JvmField val spacing = R.dimen.list_item_spacing
}
