package config

import com.meltadex.app.app.BuildConfig

/**
 * Build-type flags of the app, read from its build constants.
 */
object Clock {
    /**
     * True only in a debug build.
     */
    val isDebug: Boolean
        get() = BuildConfig.BUILD_TYPE.equals("debug", ignoreCase = true)
}
