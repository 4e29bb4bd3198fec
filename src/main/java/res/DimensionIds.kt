package res

import com.meltadex.android.R

/**
 * Dimensions used by the terms of service dialog.
 */
object DimensionIds {
    val contentPadding = R.dimen.tos_content_padding
    val footer_vertical_padding = R.dimen.footer_vertical_padding
    val footer_top_padding = R.dimen.footer_top_padding
    val footer_horizontal_padding = R.dimen.footer_horizontal_padding
    val card_corner_radius = R.dimen.card_corner_radius
    val card_stroke_width = R.dimen.card_stroke_width
    val card_elevation = R.dimen.card_elevation
}
