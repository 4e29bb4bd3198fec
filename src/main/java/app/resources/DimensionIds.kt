package app.resources

import com.meltadex.android.R

/**
 * Dimension resources of the bottom sheets and hint bubbles.
 */
object DimensionIds {
    @JvmField val dragHandleHeight = R.dimen.sheet_drag_handle_height
    @JvmField val dragHandleSpacing = R.dimen.sheet_drag_handle_spacing
    @JvmField val sheetTopPadding = R.dimen.sheet_top_padding
    @JvmField val horizontal_margin = R.dimen.horizontal_margin
    @JvmField val text_size = R.dimen.hint_text_size
}
