package resources

import com.meltadex.android.R

/**
 * Layouts of the change-password screens.
 */
object Layouts {
    @JvmField val changePassword = R.layout.activity_change_password
    @JvmField val changePasswordSuccess = R.layout.activity_change_password_success
}
