package inviteres

import com.meltadex.android.R

/**
 * Drawable resources of the invite screens: the text-message icon and the coloured role indicator
 * shown before a role name.
 */
object FolderState {
    @JvmField val smsIcon = R.drawable.ic_invite_sms
    @JvmField val roleIndicator = R.drawable.ic_role_indicator
}
