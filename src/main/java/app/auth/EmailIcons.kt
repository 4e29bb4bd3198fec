package app.auth

import com.meltadex.android.R

/**
 * Icons of the sign-in form's fields.
 */
object EmailIcons {
    @JvmField val biometric = R.drawable.ic_biometric_sign_in
}
