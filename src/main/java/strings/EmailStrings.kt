package strings

import com.meltadex.android.R

/**
 * Messages of the email recipient checks.
 */
object EmailStrings {
    @JvmField val selfEmailError = R.string.invite_signers_user_email_cannot_be_added
}
