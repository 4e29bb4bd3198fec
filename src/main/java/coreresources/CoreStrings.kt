package coreresources

import com.meltadex.android.R

/**
 * Texts shared by many screens.
 */
object CoreStrings {
    @JvmField val noConnection = R.string.no_connection
}
