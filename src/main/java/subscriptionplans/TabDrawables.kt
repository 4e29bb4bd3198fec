package subscriptionplans

import com.meltadex.android.R

/**
 * Label backgrounds and separators of the payment tabs: the first (tail), middle (normal) and
 * last (head) tab of a row.
 */
object TabDrawables {
    @JvmField val tabBackgroundTail = R.drawable.payment_tab_background_tail
    @JvmField val tabBackgroundHead = R.drawable.payment_tab_background_head
    @JvmField val tabBackgroundNormal = R.drawable.payment_tab_background_normal
    @JvmField val separatorTail = R.drawable.payment_tab_separator_tail
    @JvmField val separatorHead = R.drawable.payment_tab_separator_head
    @JvmField val separatorNormal = R.drawable.payment_tab_separator_normal
}
