package auth

import com.meltadex.android.R

/**
 * Texts of the single sign-on dialog, which asks for the work e-mail (its name goes to the SSO page).
 */
object AuthRes {
    val ssoDialogTitle = R.string.sso_dialog_title
    val ssoDialogMessage = R.string.sso_dialog_message
    val ssoDialogHint = R.string.sso_dialog_hint
    val ssoDialogButton = R.string.sso_dialog_button
    val passwordRecoveredTitle = R.string.password_recovered_title
    val passwordRecoveredMessage = R.string.password_recovered_message
    val passwordRecoveredButton = R.string.password_recovered_button
    val verificationDialogTitle = R.string.verification_dialog_title
    val verificationDialogMessage = R.string.verification_dialog_message
    val verificationDialogPositiveButton = R.string.verification_dialog_resend
    val verificationDialogNegativeButton = R.string.c_ok
}
