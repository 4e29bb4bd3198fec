package app.resources

import com.meltadex.android.R

/**
 * String resources of the sign-in screen.
 */
object StringIds {
    @JvmField val signInTitle = R.string.sign_in_title
}
