package inviteresources

import com.meltadex.android.R

/**
 * Layouts of the invite screens.
 */
object InviteLayouts {
    @JvmField val activitySignerSettingV2 = R.layout.activity_signer_setting_v2
}
