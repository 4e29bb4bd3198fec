package common

import com.meltadex.android.R

/**
 * String resources of the account screens.
 */
object SigningApi {
    @JvmField val registrationTitle = R.string.registration_title
}
