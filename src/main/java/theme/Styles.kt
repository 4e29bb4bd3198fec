package theme

import com.meltadex.android.R

/**
 * Styles applied to views from code.
 */
object Styles {
    @JvmField val DEFAULT_BUTTON = R.style.TextAppearance_DefaultButton
}
