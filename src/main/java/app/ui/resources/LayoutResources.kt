package app.ui.resources

import com.meltadex.android.R

/**
 * Layouts of the action and option sheets.
 */
object LayoutResources {
    @JvmField val BOTTOM_SHEET_ACTIONS = R.layout.bottom_sheet_actions
    @JvmField val BOTTOM_SHEET_OPTIONS = R.layout.bottom_sheet_options
}
