package designsystem

import com.meltadex.android.R

/**
 * Dimension resources of the design system: the gap between an icon and its label, and the
 * spacing and side insets of bottom-sheet lists.
 */
object DimensionIds {
    @JvmField val iconTextPadding = R.dimen.icon_text_padding
    @JvmField val sheetListSpacing = R.dimen.sheet_list_spacing
    @JvmField val sheetListInset = R.dimen.sheet_list_inset
}
