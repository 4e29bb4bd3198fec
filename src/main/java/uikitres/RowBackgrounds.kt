package uikitres

import com.meltadex.android.R

/**
 * Backgrounds of the rows of a grouped list: rounded all round for a lone row, at the top for the
 * first, at the bottom for the last and square in between.
 */
object RowBackgrounds {
    @JvmField val bg_single = R.drawable.bg_item_single
    @JvmField val bg_first = R.drawable.bg_item_top
    @JvmField val bg_middle = R.drawable.bg_item_middle
    @JvmField val bg_last = R.drawable.bg_item_bottom
}
