package auth

import com.meltadex.android.R

/**
 * String resources of the registration screen.
 */
object AuthStrings {
    @JvmField val registrationStatus = R.string.registration_status
    @JvmField val registrationSuccess = R.string.registration_success
    @JvmField val registrationLoading = R.string.registration_loading
    @JvmField val errorRes = R.string.registration_error
}
