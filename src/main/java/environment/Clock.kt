package environment

import com.meltadex.app.app.BuildConfig

/**
 * The build environment: production is the release build.
 */
object Clock {
    fun isProduction(): Boolean = BuildConfig.BUILD_TYPE.equals("release", ignoreCase = true)
}
