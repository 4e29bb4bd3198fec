package authcore

import com.meltadex.android.R

/** Messages of the sign-in and sign-up form checks (com.meltadex.auth.exceptions). */
object StringIds {
    @JvmField val blankEmail = R.string.auth_email_empty
    @JvmField val blankPassword = R.string.auth_password_empty
    @JvmField val invalidEmail = R.string.sign_in_invalid_email
}
