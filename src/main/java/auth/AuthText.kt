package auth

import app.navigation.Text2
import com.meltadex.android.R

/**
 * Texts of the sign-in flow.
 */
object AuthText {
    @JvmField val loadingMessage: Text2 = Text2.StringRes(R.string.auth_signing_in)
}
