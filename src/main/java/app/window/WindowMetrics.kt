/*
 * Reads window bounds and insets from the WindowManager's current and maximum window metrics.
 * Every method requires API level 30 (R). Each method looks up the WindowManager again, and the !!
 * throws NullPointerException if the context returns no such service. getCurrentMetrics packs the
 * current bounds and insets into one EditorResult.
 */
package app.window

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.core.view.WindowInsetsCompat
import layout.EditorResult

object WindowMetrics {
    @RequiresApi(Build.VERSION_CODES.R)
    fun getCurrentBounds(context: Context): Rect {
        val windowManager = context.getSystemService(WindowManager::class.java)!!
        return  windowManager.currentWindowMetrics.bounds
    }

    @RequiresApi(Build.VERSION_CODES.R)
    fun getWindowInsets2(context: Context): WindowInsetsCompat {
        val windowManager = context.getSystemService(WindowManager::class.java)!!
        val insets  = windowManager.currentWindowMetrics.windowInsets
        // Converts the platform WindowInsets into the compat type.
        return WindowInsetsCompat.toWindowInsetsCompat(insets)
    }

    @RequiresApi(Build.VERSION_CODES.R)
    fun getCurrentMetrics(context: Context): EditorResult {
        val windowManager = context.getSystemService(WindowManager::class.java)!!
        val insets  = windowManager.currentWindowMetrics.windowInsets
        val currentInsets = WindowInsetsCompat.toWindowInsetsCompat(insets)
        // currentWindowMetrics is queried a second time here, so the bounds and insets come from
        // two separate reads.
        val bounds = windowManager.currentWindowMetrics.bounds
        return  EditorResult(bounds,currentInsets)
    }

    @RequiresApi(Build.VERSION_CODES.R)
    fun getMaximumBounds(context: Context): Rect {
        val windowManager = context.getSystemService(WindowManager::class.java)!!
        // Maximum metrics give the largest bounds the window could take, not its current size.
        return  windowManager.maximumWindowMetrics.bounds
    }
}
