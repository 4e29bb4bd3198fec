package app.ui.resources

import com.meltadex.android.R

/**
 * Spacing of the rows in the action and option sheets.
 */
object DimensionIds {
    @JvmField val SPACING_TOP = R.dimen.sheet_item_spacing_top
    @JvmField val SPACING_SIDE = R.dimen.sheet_item_spacing_side
    @JvmField val INSET_TOP = R.dimen.sheet_option_inset_top
    @JvmField val INSET_BOTTOM = R.dimen.sheet_option_inset_bottom
    @JvmField val INSET_START = R.dimen.sheet_option_inset_start
}
