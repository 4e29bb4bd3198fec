package app.resources

import com.meltadex.android.R

/**
 * View ids of the toolbars and labels of the app screens.
 */
object ViewIds {
    @JvmField val label = R.id.label
    @JvmField val secondaryToolbar = R.id.secondaryToolbar
    @JvmField val toolbar = R.id.toolbar
    @JvmField val appBar = R.id.app_bar
}
