package invitesigners

import com.meltadex.android.R

/**
 * View and menu item ids of the edit-invites screen.
 */
object IdRes {
    @JvmField val invitesList = R.id.invites_list
    @JvmField val menuSubmit = R.id.menu_submit
    @JvmField val inviteTitle = R.id.invite_title
    @JvmField val inviteSubtitle = R.id.invite_subtitle
    @JvmField val resendButton = R.id.resend_button
    @JvmField val secondaryButton = R.id.secondary_button
}
