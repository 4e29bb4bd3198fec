package app.messages

import com.meltadex.android.R

/**
 * String resources of the generic error messages.
 */
object ErrorMessages {
    @JvmField val unknownError = R.string.error_unknown
}
