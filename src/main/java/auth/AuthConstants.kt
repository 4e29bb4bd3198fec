package auth

import com.meltadex.android.R

/**
 * Messages of the sign-in and password-recovery forms: empty email, empty password, invalid email.
 */
object AuthConstants {
    val firstOptionText = R.string.auth_email_empty
    val secondOptionText = R.string.auth_password_empty
    val thirdOptionText = R.string.invalid_email
}
