package theme

import com.meltadex.android.R

/**
 * Theme colors used from code.
 */
object ThemeColors {
    @JvmField val background = R.color.window_background
}
