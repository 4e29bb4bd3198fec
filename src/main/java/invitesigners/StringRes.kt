package invitesigners

import com.meltadex.android.R

/**
 * Button texts of the edit-invites rows.
 */
object StringRes {
    @JvmField val resend = R.string.edit_invite_resend
    @JvmField val edit = R.string.edit_invite_edit
    @JvmField val resendFreeForm = R.string.edit_invite_resend_free_form
    @JvmField val cancel = R.string.cancel
}
