package design

import com.meltadex.android.R

/**
 * Drawables of the invite signer rows: delivery type icons and the backgrounds of a row, its
 * separator and its action area for each rounding mode.
 */
object DrawableIds {
    @JvmField val ic_delivery_email = R.drawable.ic_delivery_email
    @JvmField val ic_delivery_phone = R.drawable.ic_delivery_phone
    @JvmField val bg_item_single = R.drawable.bg_item_single
    @JvmField val bg_item_top = R.drawable.bg_item_top
    @JvmField val bg_item_middle = R.drawable.bg_item_middle
    @JvmField val bg_item_bottom = R.drawable.bg_item_bottom
    @JvmField val bg_separator_single = R.drawable.bg_separator_single
    @JvmField val bg_separator_top = R.drawable.bg_separator_top
    @JvmField val bg_separator_middle = R.drawable.bg_separator_middle
    @JvmField val bg_separator_bottom = R.drawable.bg_separator_bottom
    @JvmField val bg_action_single = R.drawable.bg_action_single
    @JvmField val bg_action_top = R.drawable.bg_action_top
    @JvmField val bg_action_middle = R.drawable.bg_action_middle
    @JvmField val bg_action_bottom = R.drawable.bg_action_bottom
}
