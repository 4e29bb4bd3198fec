package resources

import com.meltadex.android.R

/**
 * Texts shared by the auth forms.
 */
object CommonStrings {
    /** After the empty-email, empty-password and invalid-email texts: the invalid-password one. */
    @JvmField val fourthOptionText = R.string.auth_password_invalid
}
