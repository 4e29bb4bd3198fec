package resources

import com.meltadex.android.R

/**
 * Texts that tell the sign-in and sign-up screens apart on their shared layout.
 */
object AuthTexts {
    @JvmField val SIGN_IN_SUBTITLE = R.string.auth_sign_in_subtitle
    @JvmField val SIGN_UP_SUBTITLE = R.string.auth_sign_up_subtitle
}
