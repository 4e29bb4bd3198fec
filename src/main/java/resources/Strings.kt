package resources

import com.meltadex.android.R

/**
 * Texts of the change-password screens.
 */
object Strings {
    @JvmField val title = R.string.change_password_title_r15
    @JvmField val goneError = R.string.change_password_wrong_current_r15
    @JvmField val defaultApiError = R.string.change_password_mismatch_r15
    @JvmField val cancellationError = R.string.change_password_same_as_current_r15
}
