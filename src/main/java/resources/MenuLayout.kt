package resources

import com.meltadex.android.R

/**
 * Menus of the invite screens.
 */
object MenuLayout {
    @JvmField val inviteSignersMenu = R.menu.invite_signers_activity_menu
}
