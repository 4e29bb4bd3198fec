package designsystem

import com.meltadex.android.R

/**
 * Fonts of the design system's input text: the placeholder look of an empty field and the regular
 * look of entered text.
 */
object TextStyle {
    @JvmField val PLACEHOLDER = R.font.roboto_medium
    @JvmField val REGULAR = R.font.roboto_regular
}
