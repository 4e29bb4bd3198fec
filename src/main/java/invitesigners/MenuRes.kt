package invitesigners

import com.meltadex.android.R

/**
 * Menus of the edit-invites screen.
 */
object MenuRes {
    @JvmField val editInviteDefault = R.menu.edit_invite_default
}
