package theme

import com.meltadex.android.R

/**
 * Drawables of the app's theme.
 */
object Drawables {
    /** The window background of the sign-in and password screens. */
    @JvmField val BACKGROUND = R.drawable.bg_auth_window
}
