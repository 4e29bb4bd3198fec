package app.window

import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi

/**
 * Reads the four safe insets of a display cutout, one side per method. Every method requires API
 * level 28 (P), as its RequiresApi annotation marks, so callers must check the SDK version first.
 */
object CutoutInsets {
    @RequiresApi(Build.VERSION_CODES.P)
    fun getSafeInsetBottom(cutout: DisplayCutout): Int {
        return cutout.safeInsetBottom
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getSafeInsetLeft(cutout: DisplayCutout): Int {
        return cutout.safeInsetLeft
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getSafeInsetRight(cutout: DisplayCutout): Int {
        return cutout.safeInsetRight
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getSafeInsetTop(cutout: DisplayCutout): Int {
        return cutout.safeInsetTop
    }

}
