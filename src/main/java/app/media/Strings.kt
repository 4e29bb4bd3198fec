package app.media

import com.meltadex.android.R

/**
 * String resources of the file size checks.
 */
object Strings {
    @JvmField val fileTooLargeRes = R.string.file_too_large
    @JvmField val fileTooSmallRes = R.string.file_too_small
}
