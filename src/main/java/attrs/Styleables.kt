package attrs

import com.meltadex.android.R

/**
 * The styleable attribute arrays read by the app's custom views.
 */
object Styleables {
    /** Index 0: the background colour of the toolbar inside SnToolbarWithTabsContainer. */
    val toolbarWithTabsContainer: IntArray
        get() = R.styleable.SnToolbarWithTabsContainer
}
