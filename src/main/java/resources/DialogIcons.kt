package resources

import com.meltadex.android.R

/**
 * Icons of the invite tips dialog pages.
 */
object DialogIcons {
    @JvmField val firstTipIcon = R.drawable.ic_invite_tip_first
    @JvmField val secondTipIcon = R.drawable.ic_invite_tip_second
    @JvmField val thirdTipIcon = R.drawable.ic_invite_tip_third
}
