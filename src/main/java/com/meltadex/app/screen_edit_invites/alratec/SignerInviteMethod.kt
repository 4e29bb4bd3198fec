package com.meltadex.app.screen_edit_invites.alratec

import androidx.annotation.StringRes
import com.meltadex.android.R

/**
 * How a signer proves who they are before signing: [type] is the authentication type sent to
 * the server, [labelId] the name shown in the picker.
 */
enum class SignerInviteMethod(val type: String, @StringRes val labelId: Int) {
    PASS("password", R.string.signer_invite_method_password),
    CALL("phone", R.string.signer_invite_method_phone_call),
    SMS("phone", R.string.signer_invite_method_sms)
}
