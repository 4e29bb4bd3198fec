package app.auth

import com.meltadex.android.R

/**
 * String resources of the sign-in screen's messages.
 */
object AuthStrings {
    @JvmField val loginFailed = R.string.sign_in_failed
    @JvmField val invalidEmail = R.string.sign_in_invalid_email
    @JvmField val emailAvailable = R.string.sign_in_email_available
    @JvmField val emailCheckFailed = R.string.sign_in_email_check_failed
}
