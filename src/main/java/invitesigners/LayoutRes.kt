package invitesigners

import com.meltadex.android.R

/**
 * Layouts of the edit-invites screen.
 */
object LayoutRes {
    @JvmField val activityEditInviteDefault = R.layout.activity_edit_invite_default
    @JvmField val itemEditInvite = R.layout.item_edit_invite
}
