package app.signing2

import com.meltadex.android.R

/**
 * Images and backgrounds of the app's dialogs; NO_IMAGE (-1) shows an alert without an image.
 */
object DialogConstants {
    const val NO_IMAGE = -1
    @JvmField val DEFAULT_BACKGROUND = R.drawable.bg_loading_dialog
    @JvmField val defaultTheme = NO_IMAGE
    @JvmField val errorTheme = R.drawable.ic_error_round
    @JvmField val passwordRecoveredIcon = R.drawable.ic_status_success
}
